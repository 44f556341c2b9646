/*
 * Plays MIDI events through an in-process SoftSynthesizer. The constructor opens the synth and
 * loads a click sample from the config's asset path as a one-sample instrument on channel2.
 * loadInstrument later loads the SF2 file of the soundbank entry that matches instrument and
 * selects it on channel1. receive turns note-on, note-off and all-notes-off events into
 * ShortMessages, transposing channel1 notes by 12 times the selected entry's endFrame, and sends
 * them at once. Checked exceptions are rethrown unchecked through sneakyThrow.
 */
package app.metronome;

import android.content.res.AssetManager;

import app.midi.MidiChannel;
import app.midi3.MidiEvent;
import app.midi3.MidiMessage;
import app.prefs.Settings;
import app.util.FlowUtils;

import com.seldavel.music2.Instrument;

import com.sun.media.sound.ModelByteBuffer;
import com.sun.media.sound.ModelByteBufferWavetable;
import com.sun.media.sound.ModelConnectionBlock;
import com.sun.media.sound.ModelDestination;
import com.sun.media.sound.ModelPerformer;
import com.sun.media.sound.ModelSource;
import com.sun.media.sound.SF2Soundbank;
import com.sun.media.sound.SimpleInstrument;
import com.sun.media.sound.SimpleSoundbank;
import com.sun.media.sound.SoftSynthesizer;

import java.io.InputStream;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Patch;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class Metronome extends Defaults {
    /**
     * Also read as a SoundBank in loadInstrument; when it is null, no assets are loaded.
     */
    public final ContextSongList config;
    /**
     * Must be set before loadInstrument, which does nothing while it is null.
     */
    public Instrument instrument;
    public final SoftSynthesizer synth;
    public SimpleSoundbank clickSequence;
    public SF2Soundbank pcmSource;
    public boolean started;
    /**
     * Chosen by loadInstrument; null means channel1 notes are not transposed.
     */
    public SoundBank.Entry selectedEntry;
    public boolean released;

    public Metronome(ContextSongList config, Settings settings) {
        super(settings);
        this.config = config;
        this.synth = new SoftSynthesizer();
        try {
            this.synth.open();
        } catch (MidiUnavailableException error) {
            throw sneakyThrow(error);
        }
        // Runs after open because it loads instruments into the synth and changes its channel
        // programs.
        loadClickSound();
    }

    @Override
    public final void receive(MidiEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        ShortMessage noteMessage;
        // Only note-on, note-off and all-notes-off produce a message; everything else is dropped.
        if (!event.isNoteOn() && !event.isNoteOff()) {
            if (event.isAllNotesOff()) {
                MidiMessage message = event.message;
                noteMessage = shortMessage(message.status, message.data1, message.data2);
            } else {
                noteMessage = null;
            }
        } else {
            MidiChannel channel = event.message.getChannel();
            if (channel == Defaults.channel1) {
                SoundBank.Entry entry = this.selectedEntry;
                // Example: endFrame 2 and key 60 give 84; key 110 would give 134 and is capped at
                // 127, the highest MIDI key.
                int note = RangesKt.coerceAtMost((entry != null ? entry.endFrame : 0) * 12 + event.message.data1, 127);
                MidiMessage message = event.message;
                noteMessage = shortMessage(message.status, note, message.data2);
            } else if (channel == Defaults.channel2) {
                MidiMessage message = event.message;
                noteMessage = shortMessage(message.status, message.data1, message.data2);
            } else {
                noteMessage = null;
            }
        }
        if (noteMessage != null) {
            try {
                // A receiver is fetched and closed for each event; timestamp -1 asks for immediate
                // delivery.
                Receiver receiver = this.synth.getReceiver();
                try {
                    receiver.send(noteMessage, -1L);
                } finally {
                    receiver.close();
                }
            } catch (MidiUnavailableException error) {
                throw sneakyThrow(error);
            }
        }
    }

    @Override
    public final void release() {
        // synth.close() runs before the base release.
        this.synth.close();
        super.release();
    }

    /**
     * Reloads the sound for the current instrument: it picks the first entry whose instrument
     * matches and stores it even when none matches. Assets are loaded only when both an entry and
     * a config exist.
     */
    public final void loadInstrument() {
        try {
            Instrument instrument = this.instrument;
            if (instrument != null) {
                SoundBank soundBank = this.config;
                SoundBank.Entry entry = null;
                if (soundBank != null) {
                    for (SoundBank.Entry candidate : soundBank.entries) {
                        if (candidate.instrument == instrument) {
                            entry = candidate;
                            break;
                        }
                    }
                }
                this.selectedEntry = entry;
                if (entry != null) {
                    ContextSongList config = this.config;
                    if (config != null) {
                        AssetManager assets = config.context.getAssets();
                        Intrinsics.checkNotNull(assets);
                        InputStream stream = assets.open(entry.path);
                        Intrinsics.checkNotNullExpressionValue(stream, "applicationContext.assets!!.open(entry.path)");
                        try {
                            int baseOffset = entry.baseOffset;
                            int startFrame = entry.startFrame;
                            // The parsed bank is kept in pcmSource, its instruments are loaded,
                            // and channel1 gets a program change with baseOffset as bank and
                            // startFrame as program.
                            SF2Soundbank soundbank = this.pcmSource = new SF2Soundbank(stream);
                            this.synth.loadAllInstruments(soundbank);
                            javax.sound.midi.MidiChannel[] channels = this.synth.getChannels();
                            channels[Defaults.channel1.ordinal()].programChange(baseOffset, startFrame);
                        } catch (Throwable error) {
                            // The stream goes to closeFinally with the error on failure, or with null
                            // on success, and the error is then rethrown.
                            try {
                                throw error;
                            } finally {
                                CloseableKt.closeFinally(stream, error);
                            }
                        }
                        CloseableKt.closeFinally(stream, null);
                    }
                }
            }
        } catch (Throwable error) {
            // Any failure, including the IOException from opening the asset, leaves the method
            // unchecked.
            throw sneakyThrow(error);
        }
    }

    /**
     * Builds a one-sample instrument from the click audio file so that channel2 notes play the
     * click.
     */
    public final void loadClickSound() {
        try {
            ContextSongList config = this.config;
            if (config != null) {
                AssetManager assets = config.context.getAssets();
                Intrinsics.checkNotNull(assets);
                InputStream stream = assets.open(config.clickSoundPath);
                Intrinsics.checkNotNullExpressionValue(stream, "applicationContext.asset\u2026.open(metronomeSoundPath)");
                try {
                    AudioInputStream audio = AudioSystem.getAudioInputStream(stream);
                    // All audio bytes are read into memory and wrapped as the single oscillator of
                    // the performer.
                    ModelByteBufferWavetable wavetable = new ModelByteBufferWavetable(new ModelByteBuffer(FlowUtils.readAllBytes(audio)), audio.getFormat(), -4800.0F);
                    ModelPerformer performer = new ModelPerformer();
                    performer.getOscillators().add(wavetable);
                    // Ties the click's gain to note-on velocity.
                    ModelConnectionBlock connection = new ModelConnectionBlock(new ModelSource(ModelSource.SOURCE_NOTEON_VELOCITY, true, false, 0), -200.0, new ModelDestination(ModelDestination.DESTINATION_GAIN));
                    performer.getConnectionBlocks().add(connection);
                    SimpleInstrument clickInstrument = new SimpleInstrument();
                    // The same bank and program pair is used for the patch and for the
                    // programChange below; changing one without the other would leave channel2
                    // without this instrument.
                    clickInstrument.setPatch(new Patch(69, 69));
                    ModelPerformer[] performers = {performer};
                    // Covers every key and velocity from 0 through 127, so any channel2 note
                    // triggers the click.
                    clickInstrument.add(performers, 0, 127, 0, 127, -1);
                    SimpleSoundbank soundbank = new SimpleSoundbank();
                    soundbank.addInstrument(clickInstrument);
                    this.synth.loadAllInstruments(soundbank);
                    javax.sound.midi.MidiChannel[] channels = this.synth.getChannels();
                    channels[Defaults.channel2.ordinal()].programChange(69, 69);
                    this.clickSequence = soundbank;
                } catch (Throwable error) {
                    try {
                        throw error;
                    } finally {
                        CloseableKt.closeFinally(stream, error);
                    }
                }
                CloseableKt.closeFinally(stream, null);
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * Wraps ShortMessage construction; out-of-range status or data bytes surface as an unchecked
     * InvalidMidiDataException.
     */
    private static ShortMessage shortMessage(int status, int data1, int data2) {
        try {
            return new ShortMessage(status, data1, data2);
        } catch (InvalidMidiDataException error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows any exception, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
