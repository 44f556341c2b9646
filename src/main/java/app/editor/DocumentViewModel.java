package app.editor;

import android.content.ContentResolver;
import android.net.Uri;

import androidx.lifecycle.a0_2;
import androidx.lifecycle.b0_2;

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
import app.midi4.ValueListener;
import app.playback.SongSession;
import app.tutorial.TutorialPresenter;
import app.trigger.TriggerSetEditor;
import app.undo.NotifyCleared;
import app.undo.UndoHistory;

import audio.Subscription;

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

import coroutine.Builders;

import document.DocumentModel;

import errors.DocumentFormatException;

import flow.FlowUtils;

import music.theory.InstrumentClass;

import music.playback.PlaybackSequence;

import notation2.MusicUtilsKt;

import registry.CallbackRegistryFactory;

import songedit.SongModel;

import theme.Settings;

import util.ChordSongs;

import f9.f1_2;
import f9.j0_2;
import f9.o0_2;
import f9.p0_2;

import kotlin.jvm.internal.Intrinsics;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.locks.LockSupport;

/**
 * Owns one opened document: it parses it, builds the DocumentModel and a SongSession wired to it,
 * and unwires both in a().
 */
public final class DocumentViewModel extends a0_2 {
    public static final Companion Companion = new Companion();
    public boolean changed;
    public boolean disposed;
    public final SongSession controller;
    public final DocumentModel documentModel;
    public final l9.c_2 lock;
    public final UndoHistory instrumentState = new UndoHistory();

    /**
     * A null input opens SuggesterDocument.DEFAULT. Any failure, including checked exceptions,
     * leaves through sneakyThrow undeclared, so the signature does not list what can be thrown.
     */
    public DocumentViewModel(InputStream input, String title) {
        try {
            SuggesterDocument document;
            if (input == null) {
                SuggesterDocument.Companion.getClass();
                document = SuggesterDocument.DEFAULT;
            } else {
                byte[] bytes = FlowUtils.readBytes(input);
                Charset charset = d9.a_2.a;
                // The signature is encoded and the JSON text decoded with the same charset,
                // d9.a_2.a.
                byte[] signature = "bplist".getBytes(charset);
                Intrinsics.checkNotNullExpressionValue(signature, "this as java.lang.String).getBytes(charset)");
                a9.f_2 currentBinaryFormatSignature = MusicUtilsKt.until(0, 6);
                Intrinsics.checkNotNullParameter(currentBinaryFormatSignature, "indices");
                // Documents that start with a binary property list header use the old format
                boolean isOldFormat = Arrays.equals(currentBinaryFormatSignature.isEmpty() ? new byte[0] : o8.g_2.k0(bytes, Integer.valueOf(currentBinaryFormatSignature.j).intValue(), Integer.valueOf(currentBinaryFormatSignature.k).intValue() + 1), signature);

                if (isOldFormat) {
                    // Old-format files are rejected with this message, and no DocumentModel is
                    // built.
                    throw new Exception("This Suggester document is in an old format which is not supported on Android.  Please upgrade the document by opening it on macOS or iOS.");
                } else {
                    SuggesterDocument.Companion companion = SuggesterDocument.Companion;
                    String jsonData = new String(bytes, charset);
                    companion.getClass();
                    try {
                        document = (SuggesterDocument) q9.a_2.d.b(new SuggesterDocumentSerializer(), jsonData);
                    } catch (m9.l_2 exception) {
                        throw new DocumentFormatException(exception);
                    } catch (Exception ex) {
                        throw ex;
                    }
                }
            }

            CallbackRegistryFactory callbacks = new CallbackRegistryFactory();
            documentModel = new DocumentModel(instrumentState, callbacks, document, title);

            // Registered before the instrument fallback below, so if that switch is reported as an
            // editor change it already sets changed.
            DocumentModel.Listener documentModelListener = new DocumentModel.Listener() {
                @Override
                public final void onEditorChanged(DocumentModel documentModel, Set<? extends DocumentModel.EditorChange> changes) {
                    Intrinsics.checkNotNullParameter(documentModel, "documentModel");
                    changed = true;
                }
            };
            documentModel.listeners.add(documentModelListener);

            // An instrument outside SongFilters' supported set is replaced by Piano. Both undo
            // stacks are emptied and listeners are sent NotifyCleared before the switch, so no
            // earlier step can be undone across it.
            if (!SongFilters.isSupported(documentModel.document.instrument)) {
                DocumentModel.InstrumentEdits edits = documentModel.instrumentEdits;
                Instrument instrument = Instrument.Piano;

                edits.getClass();
                Intrinsics.checkNotNullParameter(instrument, "instrument");
                UndoHistory currentState = edits.editor.undoHistory;
                currentState.undoStack.clear();
                currentState.redoStack.clear();
                currentState.listeners.dispatch(NotifyCleared.instance);

                edits.editor.editorActions.setInstrument(instrument);
            }

            SuggesterApplication.Companion.getClass();

            SuggesterApplication.Companion.getInstance();
            SuggesterApplication.Companion.getInstance();
            ContextSongList soundFonts = (ContextSongList) SuggesterApplication.Companion.getInstance().soundFonts.getValue();
            Settings.Companion.getClass();
            Settings settings = Settings.InstanceHolder.getInstance();

            // The session is configured in a fixed order: routers and the timeout guard first,
            // then the trigger set, instrument, click channels, tempo and time signature, and
            // applyDocument last.
            controller = new SongSession(null, soundFonts, settings);

            OctaveRouter octaveRouter = controller.soundSource;
            octaveRouter.scope.register(octaveRouter);

            ChannelRouter channelRouter = controller.scoreSettings;
            channelRouter.settings.register(channelRouter);

            SimpleTimeoutGuard guard = controller.scoreSettings.guard;
            guard.getClass();
            guard.listeners.add(controller);

            TriggerChannel triggerChannel = controller.transport;
            TriggerSet triggerSet = documentModel.triggerModel.triggerSet;

            FlowUtils.runLocked(triggerChannel.lock, new TriggerSetUpdate(triggerChannel, triggerSet));

            TriggerChannel channel = controller.transport;
            InstrumentClass instrumentClass = documentModel.document.instrument.category;

            channel.getClass();
            Intrinsics.checkNotNullParameter(instrumentClass, "<set-?>");

            channel.mode = instrumentClass;

            Metronome metronome = controller.playback;
            Instrument currentInstrument = documentModel.document.instrument;

            // The instrument is reloaded only when it differs. The old PCM subscription is dropped
            // from the synth and selectedEntry is cleared first, so loadInstrument starts without
            // a previous source.
            if (metronome.instrument != currentInstrument) {
                Subscription subscription = metronome.pcmSource;
                if (subscription != null) {
                    metronome.synth.unsubscribe(subscription);
                    metronome.pcmSource = null;
                }
                metronome.selectedEntry = null;
                metronome.instrument = currentInstrument;
                metronome.loadInstrument();
            }

            Metronome metronome2 = controller.playback;
            boolean primaryClickOn = documentModel.state.primaryClick;
            ValueListener[] channelFlags = metronome2.synth.getChannelSwitches();

            Defaults.DefaultsCompanion defaults = Defaults.Companion;
            defaults.getClass();
            // Click channel switches are indexed by the ordinals of Defaults.channel1 and channel2
            // and set from the primary and secondary flags in the document state.
            channelFlags[Defaults.channel1.ordinal()].setEnabled(primaryClickOn);

            Metronome metronome3 = controller.playback;
            double volume = documentModel.state.volume;
            metronome3.getClass();

            Metronome metronome4 = controller.playback;
            boolean secondaryClickOn = documentModel.state.secondaryClick;
            ValueListener[] secondaryChannelFlags = metronome4.synth.getChannelSwitches();

            defaults.getClass();
            secondaryChannelFlags[Defaults.channel2.ordinal()].setEnabled(secondaryClickOn);

            Metronome metronome5 = controller.playback;
            double humanize = documentModel.state.humanize;
            metronome5.getClass();

            // Both sequencers get the song tempo and time signature, since chord and scale
            // previews play on the secondary one.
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
            controller.applyDocument(documentModel);

            // The controller starts listening only after applyDocument has pushed the initial
            // state, so that state reaches it directly rather than through change callbacks.
            documentModel.listeners.add(controller);
            documentModel.songModel.listeners.add(controller);

            TutorialPresenter presenter = SuggesterApplication.Companion.getInstance().tutorialPresenter;
            if (presenter != null) {
                SongModel songModel = documentModel.songModel;
                Intrinsics.checkNotNullParameter(songModel, "songModel");

                // The tutorial attaches only while it is unfinished, and step 4 is shown only for
                // a song with no first event.
                if (!presenter.settings.isTutorialCompleted()) {
                    presenter.setSongModel(songModel);

                    if (songModel.song.getFirstEvent() == null) {
                        presenter.showStep(4, null);
                    }
                }
            }
            lock = new l9.c_2(false);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Teardown roughly mirrors the constructor: the tutorial is detached, the session stops
     * listening to the models and the guard, sequencers and metronome are released, and model
     * listeners are cleared.
     */
    @Override
    public final void a() {
        SuggesterApplication.Companion.getClass();
        TutorialPresenter presenter = SuggesterApplication.Companion.getInstance().tutorialPresenter;

        if (presenter != null) {
            presenter.setSongModel(null);
        }

        SongSession songSession = controller;
        DocumentModel documentModel = this.documentModel;
        songSession.getClass();
        Intrinsics.checkNotNullParameter(documentModel, "documentModel");

        // Listeners are removed before the sequencers are released, so no model change reaches a
        // half-released session.
        documentModel.songModel.listeners.remove(songSession);
        documentModel.listeners.remove(songSession);

        SimpleTimeoutGuard guard = songSession.scoreSettings.guard;
        guard.getClass();
        guard.listeners.remove(songSession);

        songSession.secondaryMetronome.release();
        songSession.primaryMetronome.release();

        TriggerChannel triggerChannel = songSession.transport;
        FlowUtils.runLocked(triggerChannel.lock, new SetEnabledAction(triggerChannel, false));

        songSession.player.setActive(false);

        Session session = songSession.scoreSettings;
        session.settings.unregister(session);
        session.eventQueue.getClass();
        session.player.getClass();
        session.controller.getClass();

        LockedMetronomeRouter router = songSession.soundSource;
        router.scope.unregister(router);
        router.output.getClass();
        songSession.playback.release();

        DocumentModel documentModel2 = this.documentModel;
        documentModel2.listeners.clear();
        SongModel songModel = documentModel2.songModel;

        // songModel.modified must still be false here, or IllegalArgumentException is thrown. It
        // is set right after, so a model that has been through this step is rejected on a repeat
        // call. The trigger editor follows the same rule.
        if (!!songModel.modified) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        songModel.modified = true;
        songModel.listeners.clear();

        TriggerSetEditor triggerModel = documentModel2.triggerModel;
        if (!!triggerModel.modified) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        triggerModel.modified = true;
        triggerModel.listeners.clear();

        disposed = true;
    }

    public final void playChord(Chord chord, Scale scale) {
        // Only chord is null-checked. Scale goes into PlayParams as given.
        Intrinsics.checkNotNullParameter(chord, "chord");

        InstrumentClass instrumentClass = documentModel.document.instrument.category;
        OctaveShift.Companion.getClass();
        Settings.Companion.getClass();
        boolean flag1 = Settings.InstanceHolder.getInstance().getPrimaryPreviewFlag();
        boolean flag2 = Settings.InstanceHolder.getInstance().getSecondaryPreviewFlag();
        int rate = documentModel.document.arpeggiation.getRate();

        PlaybackSequence.Flow.Companion.getClass();
        o8.s_2 flowSerializer = PlaybackSequence.Flow.flowSerializer;
        Settings.InstanceHolder.getInstance().getPreviewQuantization();
        SongPlayer.PlayParams params = new SongPlayer.PlayParams(instrumentClass, scale, flag1, flag2, false, rate, flowSerializer, 0, 512);
        SongPlayer songPlayer = controller.secondaryMetronome;

        Duration duration = Settings.InstanceHolder.getInstance().getPreviewNoteDuration();
        songPlayer.getClass();

        Intrinsics.checkNotNullParameter(duration, "duration");
        // Plays one chord event, lasting the preview note duration from settings, on the secondary
        // sequencer.
        songPlayer.playSongItems(ChordSongs.listOf(new ChordEvent(chord, duration)), params, false, 0);
    }

    public final void playScale(Scale scale) {
        Intrinsics.checkNotNullParameter(scale, "scale");

        Instrument instrument = documentModel.document.instrument;
        Sequencer secondary = controller.secondaryMetronome;
        double beatCount = 4;
        InstrumentClass instrumentClass = instrument.category;

        secondary.getClass();

        Intrinsics.checkNotNullParameter(instrumentClass, "instrumentClass");
        // The secondary sequencer is stopped first, but only when its midi is ready.
        if (secondary.midi.ready) {
            secondary.stop();
        }

        OctaveShift.Companion.getClass();
        PlaybackSequence.Flow.Companion.getClass();
        o8.s_2 flowSerializer = PlaybackSequence.Flow.flowSerializer;
        SongPlayer.PlayParams params = new SongPlayer.PlayParams(instrumentClass, null, false, false, false, 6, flowSerializer, 127, 256);

        PlaybackSequence.Companion.getClass();
        RenderedChord.Companion.getClass();

        RenderedChord rendered = RenderedChord.Factory.fromScale(scale);
        double startBeat = 0;
        // The scale is rendered as one chord and strummed from beat 0 over 4 beats.
        ArrayList list = PlaybackSequence.EventBuilder.strum(rendered, startBeat, beatCount);

        secondary.schedule(new PlaybackSequence(list, false), params, startBeat);
    }

    /**
     * Blocks the calling thread until coroutine.I() returns true or the thread is interrupted. A
     * throwable held in the final state is rethrown, undeclared if checked.
     */
    public final void loadDocument(ContentResolver resolver, Uri uri) {
        try {
            f9.o failure = null;
            LoadDocumentBlock block = new LoadDocumentBlock(this, resolver, uri, null);
            // Runs the load block on an event loop bound to the calling thread and waits for it
            Thread thread = Thread.currentThread();
            j0_2 eventLoop = f1_2.a();
            p8.f_2 context = Builders.newCoroutineContext(eventLoop);
            f9.c_2 coroutine = new f9.c_2<>(context, thread, eventLoop);
            coroutine.V(1, coroutine, block);
            try {
                j0_2 loop = coroutine.m;
                if (loop != null) {
                    int ignored = j0_2.o;
                    loop.E(false);
                }
                waiting: {
                    try {
                        // Thread.interrupted() clears the interrupt flag, so the interruption
                        // survives only as the InterruptedException handed to the coroutine and
                        // thrown below.
                        while (!Thread.interrupted()) {
                            j0_2 currentLoop = coroutine.m;
                            // With no event loop, the park has no practical deadline, and only an
                            // unpark or an interrupt ends it.
                            long parkNanos = currentLoop != null ? currentLoop.F() : Long.MAX_VALUE;
                            if (coroutine.I()) {
                                break waiting;
                            }
                            LockSupport.parkNanos(coroutine, parkNanos);
                        }
                        InterruptedException interrupted = new InterruptedException();
                        coroutine.k(interrupted);
                        throw interrupted;
                    } finally {
                        // C(false) runs on both the normal and the interrupted exit, pairing with
                        // E(false) above.
                        j0_2 currentLoop = coroutine.m;
                        if (currentLoop != null) {
                            int ignored = j0_2.o;
                            currentLoop.C(false);
                        }
                    }
                }
            } catch (Throwable error) {
                throw error;
            }
            Object state = coroutine.E();
            p0_2 box;
            if (state instanceof p0_2) {
                box = (p0_2) state;
            } else {
                box = null;
            }
            if (box != null) {
                o0_2 incomplete = box.a;
                if (incomplete != null) {
                    state = incomplete;
                }
            }
            if (state instanceof f9.o) {
                failure = (f9.o) state;
            }
            if (failure != null) {
                throw failure.a;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        /**
         * Both fragment bases reach the view model only through this method, using the activity's
         * viewModelFactory.
         */
        public static DocumentViewModel get(DocumentEditorActivity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            b0_2 provider = new b0_2(activity, activity.viewModelFactory);

            return (DocumentViewModel) provider.a(DocumentViewModel.class);
        }
    }
}
