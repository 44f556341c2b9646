/*
 * Turns editor, song and listener events into changes on the audio objects of a SongSession; every
 * handler that touches playback casts this to SongSession, so only that subclass can use them.
 * Tempo and time signature go to both sequencers, editor changes are dispatched by the ordinal of
 * each EditorChange, and applyDocument replays every change kind to bring the sound in line with a
 * whole document. Activation reloads the sounds, while item edits and song loads only check their
 * arguments.
 */
package app.playback;

import androidx.annotation.NonNull;

import app.metronome.Defaults;
import app.metronome.Metronome;
import app.metronome.Sequencer;
import app.metronome.SetEnabledAction;
import app.metronome.TriggerChannel;
import app.metronome.TriggerSetUpdate;
import app.midi3.TimeoutGuard;
import app.prefs.Settings;

import com.seldavel.music2.Instrument;
import com.seldavel.music2.song.SongItem;

import app.editor2.SongEditor.EditorChange;

import app.util.FlowUtils;

import kotlin.jvm.internal.Intrinsics;


import songedit.Selection;
import songedit.SongEditor;

import java.util.List;
import java.util.Set;

public abstract class SongSessionBase implements app.editor2.SongEditor.Listener, SongEditor.SongListener, TimeoutGuard.Listener {
    @Override
    public final void onActiveChanged(boolean newValue) {
        // Only a change to active does work; going inactive leaves the loaded sounds as they are.
        // Each sound is unloaded and its field cleared before the reloads below, and allSoundOff
        // stops notes still sounding on every channel.
        if (newValue) {
            // Release the current sounds and load them again.
            Metronome playback = ((SongSession) this).playback;

            if (playback.pcmSource != null) {
                playback.synth.unloadAllInstruments(playback.pcmSource);
                playback.pcmSource = null;
            }
            playback.selectedEntry = null;
            if (playback.clickSequence != null) {
                playback.synth.unloadAllInstruments(playback.clickSequence);
                playback.clickSequence = null;
            }
            for (javax.sound.midi.MidiChannel channel : playback.synth.getChannels()) {
                channel.allSoundOff();
            }

            playback.loadClickSound();
            playback.loadInstrument();
        }
    }

    @Override
    public final void onTempoChanged(@NonNull SongEditor songModel) {
        // Both sequencers take the song's tempo so they keep the same beat.
        Intrinsics.checkNotNullParameter(songModel, "songModel");
        ((SongSession) this).primaryMetronome.setBpm(songModel.song.tempo);
        ((SongSession) this).secondaryMetronome.setBpm(songModel.song.tempo);
    }

    public final void applyPlaybackFlag(app.editor2.SongEditor documentModel) {
        Intrinsics.checkNotNullParameter(documentModel, "documentModel");
        // Trigger channel and player always get opposite states: an enabled document enables the
        // trigger channel and sets the player to not playing, and a disabled one does the reverse.
        boolean playing = documentModel.document.enabled;
        if (playing) {
            TriggerChannel transport = ((SongSession) this).transport;
            // The change runs through FlowUtils.withLocked with the transport's own lock, the same
            // way the trigger set is updated in onEditorChanged.
            FlowUtils.withLocked(transport.lock, new SetEnabledAction(transport, true));
            ((SongSession) this).player.setPlaying(false);
        } else if (!playing) {
            TriggerChannel transport = ((SongSession) this).transport;
            FlowUtils.withLocked(transport.lock, new SetEnabledAction(transport, false));
            ((SongSession) this).player.setPlaying(true);
        }
    }

    @Override
    public final void onEditorChanged(app.editor2.SongEditor documentModel, @NonNull Set<? extends EditorChange> changes) {
        Intrinsics.checkNotNullParameter(documentModel, "documentModel");

        // Dispatch is by ordinal, so reordering the EditorChange constants changes which case
        // runs; ordinals 0, 2, 5 and any above 10 do nothing. Several changes in one set are
        // handled one after another in the set's iteration order.
        for (EditorChange change : changes) {
            switch (change.ordinal()) {
                case 1: {
                    TriggerChannel transport = ((SongSession) this).transport;
                    // Pushes the editor's current trigger set into the trigger channel under its
                    // lock.
                    FlowUtils.withLocked(transport.lock, new TriggerSetUpdate(transport, documentModel.triggerModel.triggerSet));
                    break;
                }

                case 3: {
                    Metronome playback = ((SongSession) this).playback;
                    Instrument instrument = documentModel.document.instrument;
                    // The instrument is reloaded only when it is a different object; the old sound
                    // is unloaded and the selected entry cleared first so loadInstrument starts
                    // from empty fields.
                    if (playback.instrument != instrument) {
                        if (playback.pcmSource != null) {
                            playback.synth.unloadAllInstruments(playback.pcmSource);
                            playback.pcmSource = null;
                        }
                        playback.selectedEntry = null;
                        playback.instrument = instrument;
                        playback.loadInstrument();
                    }
                    TriggerChannel transport = ((SongSession) this).transport;
                    // The trigger mode follows the instrument's category even when the instrument
                    // itself did not change.
                    transport.mode = documentModel.document.instrument.category;
                    break;
                }

                case 4:
                    applyPlaybackFlag(documentModel);
                    break;

                case 6: {
                    Metronome playback = ((SongSession) this).playback;
                    boolean flag = documentModel.state.instrumentMute;
                    // Mute applies to the synthesizer channel whose index is the ordinal of
                    // Defaults.channel1; case 8 does the same for channel2 with the metronome
                    // mute.
                    playback.synth.getChannels()[Defaults.channel1.ordinal()].setMute(flag);
                    break;
                }

                case 7: {
                    Metronome playback = ((SongSession) this).playback;
                    double value = documentModel.state.instrumentVolume;
                    // Volume goes out as MIDI controller 7 (channel volume), scaled from 0..1 to
                    // 0..127; for example 0.5 gives round(63.5) = 64.
                    playback.synth.getChannels()[Defaults.channel1.ordinal()].controlChange(7, (int) Math.round(value * 127));
                    break;
                }

                case 8: {
                    Metronome playback = ((SongSession) this).playback;
                    boolean flag = documentModel.state.metronomeMute;
                    playback.synth.getChannels()[Defaults.channel2.ordinal()].setMute(flag);
                    break;
                }

                case 9: {
                    Metronome playback = ((SongSession) this).playback;
                    double value = documentModel.state.metronomeVolume;
                    playback.synth.getChannels()[Defaults.channel2.ordinal()].controlChange(7, (int) Math.round(value * 127));
                    break;
                }

                case 10: {
                    Sequencer metronome = ((SongSession) this).primaryMetronome;
                    // The loop flag sets repeating on the primary sequencer only and maps to a
                    // MIDI loop count: true becomes -1, which the javax Sequencer treats as
                    // endless looping, and false becomes 0, play once.
                    boolean looping = documentModel.state.loop;
                    metronome.repeating = looping;
                    javax.sound.midi.Sequencer loopCounter = metronome.midi;
                    int count = looping ? -1 : 0;
                    // Only -1 (endless) or a non-negative count is accepted.
                    if (count != -1 && count < 0) {
                        throw new IllegalArgumentException("Invalid loop count value:" + count);
                    }
                    loopCounter.setLoopCount(count);
                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * Applies the whole document: the trigger set, the instrument, the MIDI trigger mode, the
     * mutes, volumes and loop of the editor state.
     */
    public final void applyDocument(app.editor2.SongEditor documentModel) {
        // Passing a set of every EditorChange constant makes each case in onEditorChanged run
        // once.
        onEditorChanged(documentModel, kotlin.collections.ArraysKt.toSet(EditorChange.values()));
    }

    @Override
    public final void onTimeSignatureChanged(@NonNull SongEditor songModel) {
        // Both sequencers take the song's time signature, matching onTempoChanged.
        Intrinsics.checkNotNullParameter(songModel, "songModel");
        ((SongSession) this).primaryMetronome.timeSignature = songModel.song.timeSignature;
        ((SongSession) this).secondaryMetronome.timeSignature = songModel.song.timeSignature;
    }

    public SongSessionBase(Settings settings) {}

    /**
     * Item moves, removals, changes, replacements and song loads do not touch playback; these
     * handlers only check their non-null arguments.
     */
    @Override
    public final void onItemsMoved(int i, @NonNull SongEditor songModel, @NonNull Selection selection, @NonNull List<Integer> songItems) {
        Intrinsics.checkNotNullParameter(songModel, "songModel");
    }

    @Override
    public final void onItemsRemoved(int i, @NonNull SongEditor songModel, @NonNull Selection selection, @NonNull List<? extends SongItem> songItems) {
        Intrinsics.checkNotNullParameter(songItems, "songItems");
        Intrinsics.checkNotNullParameter(songModel, "songModel");
    }

    @Override
    public final void onItemsChanged(int i, @NonNull SongEditor songModel, @NonNull Selection selection, @NonNull List<? extends SongItem> songItems) {
        Intrinsics.checkNotNullParameter(songItems, "songItems");
        Intrinsics.checkNotNullParameter(songModel, "songModel");
    }

    @Override
    public final void onSongLoaded(@NonNull SongEditor songModel) {
        Intrinsics.checkNotNullParameter(songModel, "songModel");
    }

    @Override
    public final void onItemReplaced(int i, @NonNull SongItem songItem, @NonNull Selection selection, @NonNull SongEditor songModel) {
        Intrinsics.checkNotNullParameter(songItem, "songItem");
        Intrinsics.checkNotNullParameter(songModel, "songModel");
    }
}
