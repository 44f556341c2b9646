/*
 * Shows the classic chord patterns of the document's selected scale as a list, together with a
 * piano keyboard view, and acts as the list's pattern callback. While the fragment is started, the
 * piano is registered as an output of the sound source's downstream, so it receives what the
 * player sends; onStop removes it again. Playing a pattern turns its chords into chord events of
 * the default note duration and sends them to the primary metronome with the document's instrument
 * and playback settings. Copying a pattern or adding it to a song only shows an alert.
 */
package app.cyrero;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import ui.Alerts;

import com.seldavel.music2.Duration;
import com.seldavel.music2.OctaveShift;
import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.song.ChordEvent;
import com.seldavel.music2.song.ScaleMarker;
import com.seldavel.suggester.lite.R;

import com.seldavel.suggester.document.SuggesterDocument;

import app.editor.DocumentFragment;
import app.editor.DocumentViewModel;

import music.theory.InstrumentClass;

import java.util.ArrayList;

import app.metronome.ScheduledPlayer;
import app.metronome.SongPlayer;

import music.playback.PlaybackSequence;

import java.util.Collections;
import java.util.Set;

import patterns.ClassicPattern;

import ui.piano.PianoView;

import app.prefs.Settings;

import textinput.ClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class CyreRoFragment extends DocumentFragment implements PatternViewHolder.PatternCallback {
    public static final Companion Companion = new Companion();
    public PianoView pianoView;

    /**
     * Shows the locked-feature alert and changes nothing in the document.
     */
    @Override
    public final void addPatternToSong(ClassicPattern classicPattern) {
        Alerts.show(this, "This feature is locked.");
    }

    @Override
    public final void copyPattern(ClassicPattern classicPattern) {
        Alerts.show(this, "This feature is locked.");
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        ((Toolbar) view.findViewById(R.id.toolbar)).setNavigationOnClickListener(new ClickListener(6, this));
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "view.context");
        PianoView pianoView2 = new PianoView(context);
        ((FrameLayout) view.findViewById(R.id.piano)).addView(pianoView2);
        // Kept so onStart and onStop can add it to and remove it from the player's downstream listeners.
        this.pianoView = pianoView2;
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // A scale marker must already be selected when this view is created; if it is null,
        // checkNotNull throws and the list is never set up.
        ScaleMarker scaleMarker = getDocumentModel().state.selectedScaleMarker;
        Intrinsics.checkNotNull(scaleMarker);
        // The adapter keeps this marker's scale, so the rows show numerals for the scale that was
        // selected when the view was created.
        recyclerView.setAdapter(new ClassicPatternAdapter(scaleMarker.scale, this));
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        Context context2 = view.getContext();
        // Orientation 1 is DividerItemDecoration.VERTICAL, which draws a divider between rows; the
        // themed context supplies the divider drawable from the app theme.
        recyclerView.addItemDecoration(new DividerItemDecoration(new ContextThemeWrapper(context2, R.style.AppTheme), 1));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // The view is inflated without attaching it, since the fragment attaches the returned view
        // itself.
        return layoutInflater.inflate(R.layout.fragment_cyrero, viewGroup, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Let the dialog fill the whole screen
                window.setLayout(-1, -1);
            }
        }
        ScheduledPlayer scheduler = getViewModel().controller.soundSource;
        PianoView pianoView = this.pianoView;
        // pianoView is only set in onViewCreated. Getting here before onViewCreated has run ends in an exception.
        if (pianoView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pianoView");
            throw null;
        }
        // A fragment that starts again after onStop adds the piano back here, so it is an output
        // only between onStart and onStop.
        scheduler.getDownstream().addOutput(pianoView);
    }

    @Override
    public final void onStop() {
        super.onStop();
        ScheduledPlayer scheduler = getViewModel().controller.soundSource;
        PianoView pianoView = this.pianoView;
        if (pianoView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pianoView");
            throw null;
        }
        // Removing the same instance that onStart added keeps the registration paired across
        // repeated start and stop cycles.
        scheduler.getDownstream().removeOutput(pianoView);
    }

    @Override
    public final void playPattern(ClassicPattern classicPattern) {
        // Nothing is played when no scale marker is selected or when the pattern builds no chords.
        if (getDocumentModel().state.selectedScaleMarker != null) {
            ScaleMarker scaleMarker = getDocumentModel().state.selectedScaleMarker;
            Intrinsics.checkNotNull(scaleMarker);
            ArrayList<Chord> buildChords = classicPattern.buildChords(scaleMarker.scale);
            if (buildChords != null) {
                DocumentViewModel viewModel = getViewModel();
                ArrayList<ChordEvent> chordEvents = new ArrayList<>(buildChords.size());
                // Each chord becomes one event, and the default note duration is read from
                // settings for every chord.
                for (Chord chord : buildChords) {
                    Settings.Companion.getClass();
                    Duration duration = Settings.InstanceHolder.getInstance().getDefaultNoteDuration();
                    chordEvents.add(new ChordEvent(chord, duration));
                }
                SuggesterDocument document = viewModel.documentModel.document;
                InstrumentClass instrument = document.instrument.category;
                Scale scale = viewModel.documentModel.getSelectedScale();
                OctaveShift.Companion.getClass();
                Settings.Companion.getClass();
                boolean bassEnabled = Settings.InstanceHolder.getInstance().extendTriads();
                boolean voiceLeadingEnabled = Settings.InstanceHolder.getInstance().haveBass();
                int bpm = document.arpeggiation.modeCode();
                PlaybackSequence.Flow.Companion.getClass();
                Set<PlaybackSequence.Flow> tracks = Collections.emptySet();
                Settings.InstanceHolder.getInstance().getPreviewQuantization();
                // The options carry the document instrument's category, the selected scale, two
                // flags from settings (extendTriads, then haveBass), the arpeggiation mode code
                // and an empty set of playback flows.
                SongPlayer.PlayParams options = new SongPlayer.PlayParams(instrument, scale, bassEnabled, voiceLeadingEnabled, false, bpm, tracks, 0, 512);
                viewModel.controller.primaryMetronome.playSongItems(chordEvents, options, false, 0);
            }
        }
    }

    /**
     * Holds no members; it exists only as the static Companion instance.
     */
    public static final class Companion {
    }
}
