/*
 * Builds and owns the state behind one open editor document. The constructor reads the bytes,
 * rejects the binary old format, decodes JSON into a SuggesterDocument and wraps it in a
 * SongEditor. It then configures a SongSession (routers, trigger set, instrument, click channels,
 * tempo, time signature) and only then subscribes it to editor changes. onCleared removes those
 * registrations, releases the sequencers and the metronome, and empties the editors' listener
 * lists. playChord and playScale preview sounds on the secondary sequencer, loadDocument runs
 * LoadDocumentBlock synchronously, and Companion.get gives every fragment of one activity the same
 * instance.
 */
package app.editor;

import android.content.ContentResolver;
import android.net.Uri;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.common.SongFilters;
import app.metronome.ChannelRouter;
import app.metronome.ContextSongList;
import app.metronome.Defaults;
import app.metronome.LockedMetronomeRouter;
import app.metronome.Metronome;
import app.metronome.OctaveRouter;
import app.metronome.Session;
import app.metronome.Sequencer;
import app.metronome.SetEnabledAction;
import app.metronome.SongPlayer;
import app.metronome.TriggerChannel;
import app.metronome.TriggerSetUpdate;
import app.midi3.SimpleTimeoutGuard;
import app.playback.SongSession;
import app.prefs.Settings;
import app.callbacks.CallbackRegistryFactory;
import app.editor2.SongEditor;
import app.tutorial.TutorialPresenter;
import app.trigger.TriggerSetEditor;
import app.undo.NotifyCleared;
import app.undo.UndoHistory;
import app.util.FlowUtils;

import com.seldavel.music2.Duration;
import com.seldavel.music2.Instrument;
import com.seldavel.music2.OctaveShift;
import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.song.ChordEvent;
import com.seldavel.music2.timesignature.TimeSignature;
import com.seldavel.music2.trigger.TriggerSet;
import com.seldavel.suggester.android.SuggesterApplication;
import com.seldavel.suggester.android.documenteditor.DocumentEditorActivity;
import com.seldavel.suggester.document.SuggesterDocument;
import com.seldavel.suggester.document.SuggesterDocumentSerializer;

import alvivio.RenderedChord;

import errors.DocumentFormatException;

import music.theory.InstrumentClass;

import music.playback.PlaybackSequence;

import notation2.MusicUtilsKt;

import com.sun.media.sound.SF2Soundbank;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.text.Charsets;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;
import kotlinx.serialization.SerializationException;
import kotlinx.serialization.json.Json;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import util.ChordSongs;

/**
 * Owns one opened document: it parses it, builds the DocumentModel and a SongSession wired to it,
 * and unwires both in onCleared().
 */
public final class DocumentViewModel extends ViewModel {
    public static final Companion Companion = new Companion();
    /**
     * Set to true by the document listener on every editor change; nothing in this class resets
     * it.
     */
    public boolean changed;
    /**
     * Becomes true only as the last step of onCleared.
     */
    public boolean disposed;
    public final SongSession controller;
    public final SongEditor documentModel;
    /**
     * Created unlocked as the final step of the constructor.
     */
    public final Mutex lock;
    /**
     * Field initializers run before the constructor body, so this history already exists when it
     * is passed as the first argument to the SongEditor.
     */
    public final UndoHistory instrumentState = new UndoHistory();

    public DocumentViewModel(InputStream input, String title) {
        try {
            SuggesterDocument document;
            // A null stream opens a new document from SuggesterDocument.DEFAULT and skips format
            // detection entirely.
            if (input == null) {
                SuggesterDocument.Companion.getClass();
                document = SuggesterDocument.DEFAULT;
            } else {
                // The whole stream is read into memory before any format check.
                byte[] bytes = FlowUtils.readAllBytes(input);
                Charset charset = Charsets.UTF_8;
                // The signature is encoded and the JSON text decoded with the same charset,
                // UTF-8.
                byte[] signature = "bplist".getBytes(charset);
                Intrinsics.checkNotNullExpressionValue(signature, "this as java.lang.String).getBytes(charset)");
                IntRange currentBinaryFormatSignature = MusicUtilsKt.until(0, 6);
                Intrinsics.checkNotNullParameter(currentBinaryFormatSignature, "indices");
                // Documents that start with a binary property list header use the old format
                boolean isOldFormat = bytes.length >= signature.length && Arrays.equals(currentBinaryFormatSignature.isEmpty() ? new byte[0] : ArraysKt.copyOfRange(bytes, Integer.valueOf(currentBinaryFormatSignature.getFirst()).intValue(), Integer.valueOf(currentBinaryFormatSignature.getLast()).intValue() + 1), signature);

                if (isOldFormat) {
                    // A plain Exception; the outer catch rethrows it unchanged, so the caller
                    // receives it without it being declared.
                    throw new Exception("This Suggester document is in an old format which is not supported on Android.  Please upgrade the document by opening it on macOS or iOS.");
                } else {
                    SuggesterDocument.Companion companion = SuggesterDocument.Companion;
                    String jsonData = new String(bytes, charset);
                    companion.getClass();
                    try {
                        // Only a kotlinx SerializationException is wrapped as
                        // DocumentFormatException; any other failure propagates as it is.
                        document = (SuggesterDocument) Json.Default.decodeFromString(new SuggesterDocumentSerializer(), jsonData);
                    } catch (SerializationException exception) {
                        throw new DocumentFormatException(exception);
                    } catch (Exception ex) {
                        throw ex;
                    }
                }
            }

            CallbackRegistryFactory callbacks = new CallbackRegistryFactory();
            // The editor is built before the session because every session setting below reads
            // from it.
            documentModel = new SongEditor(instrumentState, callbacks, document, title);

            SongEditor.Listener documentModelListener = new SongEditor.Listener() {
                @Override
                public final void onEditorChanged(SongEditor documentModel, Set<? extends SongEditor.EditorChange> changes) {
                    Intrinsics.checkNotNullParameter(documentModel, "documentModel");
                    // Any change set, whatever it contains, marks the document as changed.
                    changed = true;
                }
            };
            documentModel.listeners.add(documentModelListener);

            // When the document's instrument is not unlocked, the undo and redo stacks are emptied
            // and listeners are told of the clear before the instrument is switched to Piano.
            if (!SongFilters.isInstrumentUnlocked(documentModel.document.instrument)) {
                SongEditor edits = documentModel;
                Instrument instrument = Instrument.Piano;

                edits.getClass();
                Intrinsics.checkNotNullParameter(instrument, "instrument");
                UndoHistory currentState = edits.undoStack;
                currentState.undoStack.clear();
                currentState.redoStack.clear();
                currentState.listeners.broadcast(NotifyCleared.INSTANCE);

                edits.editorActions.setInstrument(instrument);
            }

            SuggesterApplication.Companion.getClass();

            SuggesterApplication.Companion.getInstance();
            SuggesterApplication.Companion.getInstance();
            // The sound fonts and the settings come from application-wide instances, so the
            // sessions of all documents share them.
            ContextSongList soundFonts = (ContextSongList) SuggesterApplication.Companion.getInstance().soundFonts.getValue();
            Settings.Companion.getClass();
            Settings settings = Settings.InstanceHolder.getInstance();

            // The session is configured in a fixed order: routers and the timeout guard first,
            // then the trigger set, instrument, click channels, tempo and time signature, and
            // applyPlaybackFlag last.
            controller = new SongSession(null, soundFonts, settings);

            OctaveRouter octaveRouter = controller.soundSource;
            // Registers the router for option changes on its scope; onCleared removes it again
            // through the same soundSource field.
            octaveRouter.scope.addOptionsCallback(octaveRouter);

            ChannelRouter channelRouter = controller.scoreSettings;
            // Mirrored by removeOptionsCallback in onCleared.
            channelRouter.settings.addOptionsCallback(channelRouter);

            SimpleTimeoutGuard guard = controller.scoreSettings.eventRouter;
            guard.getClass();
            // The session listens to the timeout guard; onCleared removes it before releasing the
            // sequencers.
            guard.listeners.add(controller);

            TriggerChannel triggerChannel = controller.transport;
            TriggerSet triggerSet = documentModel.triggerModel.triggerSet;

            // The trigger set is installed while holding the channel's lock, the same lock
            // onCleared takes to disable the channel.
            FlowUtils.withLocked(triggerChannel.lock, new TriggerSetUpdate(triggerChannel, triggerSet));

            TriggerChannel channel = controller.transport;
            InstrumentClass instrumentClass = documentModel.document.instrument.category;

            channel.getClass();
            Intrinsics.checkNotNullParameter(instrumentClass, "<set-?>");

            // Only the instrument's category reaches the trigger channel, so two instruments of
            // the same category give the same mode.
            channel.mode = instrumentClass;

            Metronome metronome = controller.playback;
            Instrument currentInstrument = documentModel.document.instrument;

            // The instrument is reloaded only when it differs. The old soundbank's instruments are
            // first unloaded from the synth and the selected entry is cleared, then the new
            // instrument is loaded. When the two are equal, nothing is reloaded.
            if (metronome.instrument != currentInstrument) {
                SF2Soundbank subscription = metronome.pcmSource;
                if (subscription != null) {
                    metronome.synth.unloadAllInstruments(subscription);
                    metronome.pcmSource = null;
                }
                metronome.selectedEntry = null;
                metronome.instrument = currentInstrument;
                metronome.loadInstrument();
            }

            Metronome metronome2 = controller.playback;
            boolean primaryClickOn = documentModel.state.instrumentMute;
            // getChannels returns the synthesizer's MIDI channels, so the synthesizer must have
            // more channels than the ordinal used as the index.
            javax.sound.midi.MidiChannel[] channelFlags = metronome2.synth.getChannels();

            Defaults.Companion defaults = Defaults.Companion;
            defaults.getClass();
            // Click channel switches are indexed by the ordinals of Defaults.channel1 and channel2
            // and muted from the instrument and metronome mute flags in the document state.
            channelFlags[Defaults.channel1.ordinal()].setMute(primaryClickOn);

            Metronome metronome3 = controller.playback;
            double volume = documentModel.state.instrumentVolume;
            metronome3.getClass();

            Metronome metronome4 = controller.playback;
            boolean secondaryClickOn = documentModel.state.metronomeMute;
            javax.sound.midi.MidiChannel[] secondaryChannelFlags = metronome4.synth.getChannels();

            defaults.getClass();
            secondaryChannelFlags[Defaults.channel2.ordinal()].setMute(secondaryClickOn);

            Metronome metronome5 = controller.playback;
            double humanize = documentModel.state.metronomeVolume;
            metronome5.getClass();

            // Both sequencers get the song's tempo here and its time signature below, so they
            // share the song's timing.
            controller.primaryMetronome.setBpm(documentModel.songModel.song.tempo);
            controller.secondaryMetronome.setBpm(documentModel.songModel.song.tempo);

            Sequencer primary = controller.primaryMetronome;
            TimeSignature primaryTimeSignature = documentModel.songModel.song.timeSignature;

            primary.getClass();
            Intrinsics.checkNotNullParameter(primaryTimeSignature, "<set-?>");
            primary.timeSignature = primaryTimeSignature;

            Sequencer secondary = controller.secondaryMetronome;
            TimeSignature secondaryTimeSignature = documentModel.songModel.song.timeSignature;

            secondary.getClass();
            Intrinsics.checkNotNullParameter(secondaryTimeSignature, "<set-?>");
            secondary.timeSignature = secondaryTimeSignature;
            controller.applyPlaybackFlag(documentModel);
            // The MIDI input feeds the session until it is released; no port opens while
            // midiInputEnabled is off.
            controller.midiInputReader.open(SuggesterApplication.Companion.getInstance(), (app.prefs.BasePreferences) settings);

            // The controller starts listening only after applyPlaybackFlag has pushed the initial
            // state, so that state reaches it directly rather than through change callbacks.
            documentModel.listeners.add(controller);
            // The song editor also gets the session as a listener; onCleared removes both
            // registrations before it closes the MIDI input.
            documentModel.songModel.listeners.add(controller);

            TutorialPresenter presenter = SuggesterApplication.Companion.getInstance().songController;
            if (presenter != null) {
                songedit.SongEditor songModel = documentModel.songModel;
                Intrinsics.checkNotNullParameter(songModel, "songModel");

                // The tutorial follows this song only while it is not completed, and an empty song
                // also moves the tutorial to step 4.
                if (!presenter.settings.isTutorialCompleted()) {
                    presenter.setSongModel(songModel);

                    if (songModel.song.items.isEmpty()) {
                        presenter.showStep(4, null);
                    }
                }
            }
            // Reached only if every earlier step succeeded; any throwable leaves through the catch
            // below without being wrapped.
            lock = MutexKt.Mutex(false);
        } catch (Throwable undeclared) {
            // sneakyThrow always throws, so this throw is never reached; it only ends the
            // statement as Java requires.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Teardown works only once. The tutorial drops its song model, the session is unwired and
     * released, then the editors are marked and their listener lists are emptied. A second call
     * throws at the requirement checks below.
     */
    @Override
    public final void onCleared() {
        SuggesterApplication.Companion.getClass();
        TutorialPresenter presenter = SuggesterApplication.Companion.getInstance().songController;

        if (presenter != null) {
            // Passing null detaches the tutorial from this document's song.
            presenter.setSongModel(null);
        }

        SongSession songSession = controller;
        SongEditor documentModel = this.documentModel;
        songSession.getClass();
        Intrinsics.checkNotNullParameter(documentModel, "documentModel");

        // Listeners are removed before the MIDI input closes and the sequencers are released, so
        // no editor change reaches a session that is being shut down.
        documentModel.songModel.listeners.remove(songSession);
        documentModel.listeners.remove(songSession);
        songSession.midiInputReader.close();

        SimpleTimeoutGuard guard = songSession.scoreSettings.eventRouter;
        guard.getClass();
        guard.listeners.remove(songSession);

        songSession.secondaryMetronome.release();
        songSession.primaryMetronome.release();

        TriggerChannel triggerChannel = songSession.transport;
        // Disables the trigger channel under its lock, the same lock used when the trigger set was
        // installed.
        FlowUtils.withLocked(triggerChannel.lock, new SetEnabledAction(triggerChannel, false));

        songSession.player.setPlaying(false);

        Session session = songSession.scoreSettings;
        session.settings.removeOptionsCallback(session);
        session.eventQueue.getClass();
        session.player.getClass();
        session.controller.getClass();

        LockedMetronomeRouter router = songSession.soundSource;
        router.scope.removeOptionsCallback(router);
        // output stays null while no sound device is joined to the router.
        if (router.output != null)
        router.output.getClass();
        // The metronome is released last among the session parts, after its router has stopped
        // receiving option changes.
        songSession.playback.release();

        SongEditor documentModel2 = this.documentModel;
        // Clearing the listeners also drops the listener that sets changed, so later edits no
        // longer set it.
        documentModel2.listeners.clear();
        songedit.SongEditor songModel = documentModel2.songModel;

        if (!!songModel.modified) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        // modified must be false on entry; setting it to true makes a second onCleared throw
        // IllegalArgumentException at the check above.
        songModel.modified = true;
        songModel.listeners.clear();

        TriggerSetEditor triggerModel = documentModel2.triggerModel;
        if (!!triggerModel.modified) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        // The same one-shot rule applies to the trigger editor.
        triggerModel.modified = true;
        triggerModel.listeners.clear();

        disposed = true;
    }

    public final void playChord(Chord chord, Scale scale) {
        Intrinsics.checkNotNullParameter(chord, "chord");

        InstrumentClass instrumentClass = documentModel.document.instrument.category;
        OctaveShift.Companion.getClass();
        Settings.Companion.getClass();
        // extendTriads and haveBass are read again on every call, so a settings change applies to
        // the next preview.
        boolean flag1 = Settings.InstanceHolder.getInstance().extendTriads();
        boolean flag2 = Settings.InstanceHolder.getInstance().haveBass();
        int rate = documentModel.document.arpeggiation.modeCode();

        PlaybackSequence.Flow.Companion.getClass();
        Set<PlaybackSequence.Flow> flowSerializer = PlaybackSequence.Flow.flowSerializer;
        Settings.InstanceHolder.getInstance().getPreviewQuantization();
        SongPlayer.PlayParams params = new SongPlayer.PlayParams(instrumentClass, scale, flag1, flag2, false, rate, flowSerializer, 0, 512);
        SongPlayer songPlayer = controller.secondaryMetronome;

        Duration duration = Settings.InstanceHolder.getInstance().getPreviewNoteDuration();
        songPlayer.getClass();

        Intrinsics.checkNotNullParameter(duration, "duration");
        // A one-item list: the chord, lasting the configured preview note duration, played on the
        // secondary sequencer.
        songPlayer.playSongItems(CollectionsKt.listOf(new ChordEvent(chord, duration)), params, false, 0);
    }

    /**
     * Renders the scale as a chord and strums it over four beats from beat 0 on the secondary
     * sequencer, which is stopped first only if it is running.
     */
    public final void playScale(Scale scale) {
        Intrinsics.checkNotNullParameter(scale, "scale");

        Instrument instrument = documentModel.document.instrument;
        Sequencer secondary = controller.secondaryMetronome;
        double beatCount = 4;
        InstrumentClass instrumentClass = instrument.category;

        secondary.getClass();

        Intrinsics.checkNotNullParameter(instrumentClass, "instrumentClass");
        // The secondary sequencer is stopped first, but only when it is running.
        if (secondary.isRunning()) {
            secondary.stop();
        }

        OctaveShift.Companion.getClass();
        PlaybackSequence.Flow.Companion.getClass();
        Set<PlaybackSequence.Flow> flowSerializer = PlaybackSequence.Flow.flowSerializer;
        SongPlayer.PlayParams params = new SongPlayer.PlayParams(instrumentClass, null, false, false, false, 6, flowSerializer, 127, 256);

        PlaybackSequence.Companion.getClass();
        RenderedChord.Companion.getClass();

        RenderedChord rendered = RenderedChord.Factory.fromScale(scale);
        double startBeat = 0;
        // startBeat 0 and beatCount 4 set the span, so the strummed events cover four beats
        // starting at beat 0.
        ArrayList list = PlaybackSequence.EventBuilder.strum(startBeat, beatCount, 6, rendered);

        secondary.schedule(new PlaybackSequence(list, false), params, startBeat);
    }

    /**
     * Blocks the calling thread (runBlocking) until LoadDocumentBlock has written the document. A
     * throwable of the block is rethrown, undeclared if checked.
     */
    public final void loadDocument(ContentResolver resolver, Uri uri) {
        try {
            // The block gets this view model together with the resolver and the URI. runBlocking
            // returns only after the block completes, so a call on the main thread holds that
            // thread for the whole load.
            LoadDocumentBlock block = new LoadDocumentBlock(this, resolver, uri);
            // Runs the save block on an event loop bound to the calling thread and waits for it
            BuildersKt.<Unit>runBlocking(EmptyCoroutineContext.INSTANCE, block);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception be thrown as T, which the caller infers as
        // RuntimeException, so no throws clause is needed.
        throw (T) thrown;
    }

    public static final class Companion {
        /**
         * Scoped to the activity through ViewModelProvider. Every fragment of the same activity
         * gets the same instance, created once by the activity's viewModelFactory and kept until
         * the activity finishes.
         */
        public static DocumentViewModel get(DocumentEditorActivity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            ViewModelProvider provider = new ViewModelProvider(activity, activity.viewModelFactory);

            return (DocumentViewModel) provider.get(DocumentViewModel.class);
        }
    }
}
