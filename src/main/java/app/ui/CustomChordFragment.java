/*
 * Full-screen dialog for composing one chord: a chord cell shows the current chord, a spinner
 * picks its root note, and a child FormulaFragment edits its formula. Every change goes through
 * setChord, which stores the chord and rebinds the cell against the document's selected scale, so
 * onViewCreated must create the cell first. Acting as the cell's callback, the fragment answers a
 * click or copy with a locked-feature alert and a drag end by playing the chord. As formula host,
 * it reads the chord's formula and writes edits back. The toolbar's navigation button dismisses
 * the dialog through ClickDispatcher kind 0.
 */
package app.ui;

import util.ChordSongs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ui.Alerts;
import app.alteration.FragmentAttachListener;
import app.interval.FormulaFragment;
import kotlin.jvm.functions.Function1;
import app.palette.ScaleDegree;
import app.prefs.Settings;
import app.spinner.ItemSelectedListener;
import app.spinner.TypefaceSpinnerAdapter;
import app.ui.chord.ChordCellView;
import app.editor.DocumentFragment;
import com.seldavel.music2.Inversion;
import com.seldavel.music2.OctaveShift;
import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.formula.Formula;
import com.seldavel.music2.note.Note;
import com.seldavel.music2.scale.Scale;
import com.seldavel.suggester.android.SuggesterApplication;
import rendering.ChordFormatter;
import notation2.NoteNameFormatter;

import java.util.ArrayList;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CustomChordFragment extends DocumentFragment implements ChordCellView.ChordCellCallback, FormulaFragment.FormulaHost {
    public static final int TAG_INDEX = 0;
    /**
     * Assigned in onViewCreated and null before then, which makes setChord throw.
     */
    public ChordCellView chordCell;
    /**
     * The chord being edited, starting as C major so getFormula and onDragEnded have a value
     * before the view exists.
     */
    public Chord chord;

    public CustomChordFragment() {
        Chord.Companion.getClass();
        chord = Chord.C_MAJOR;
    }

    /**
     * Only valid once onViewCreated has created the cell; the chord is stored before the check, so a throw
     * here still leaves the new chord set.
     */
    public final void setChord(Chord chord2) {
        this.chord = chord2;
        ChordCellView chordCellView = this.chordCell;
        if (chordCellView != null) {
            // Binds with the scale read at this moment, so a later change to the document scale
            // shows only on the next setChord.
            chordCellView.bind(chord2, getDocumentModel().getSelectedScale(), true);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("chordCell");
            throw null;
        }
    }

    @Override
    public final void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Registered in onAttach, so the listener is in place before onViewCreated attaches a
        // FormulaFragment to the child manager.
        getChildFragmentManager().addFragmentOnAttachListener(new FragmentAttachListener(1, this));
    }

    @Override
    public final int getMembership(ChordCellView chordCellView) {
        Intrinsics.checkNotNullParameter(chordCellView, "chordCell");
        // Every cell gets membership 1, whichever cell asks.
        return 1;
    }

    @Override
    public final Formula getFormula() {
        // Gives the FormulaFragment host the formula of the current chord, so it always reflects
        // the latest setChord.
        return this.chord.formula().formula;
    }

    @Override
    public final int getMode() {
        return 1;
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            // -1 is MATCH_PARENT for both width and height, which stretches the dialog window to
            // full screen, and by onStart the dialog's window exists.
            window.setLayout(-1, -1);
        }
    }

    @Override
    public final void onChordClicked(ChordCellView chordCellView) {
        // A click on the cell never edits the chord here and only shows this alert.
        Alerts.show(this, "Custom chords are a locked feature.");
    }

    @Override
    public final void onCopy(ChordCellView chordCellView) {
        Alerts.show(this, "Custom chords are a locked feature.");
    }

    @Override
    public final void onDragEnded(ChordCellView chordCellView) {
        // Plays the chord as it stands with the document's selected scale, which may be null.
        getViewModel().playChord(this.chord, getDocumentModel().getSelectedScale());
    }

    @Override
    public final void onTriggerByMidi(ChordCellView chordCellView) {
    }

    @Override
    public final boolean isAddEnabled(ChordCellView chordCellView) {
        Intrinsics.checkNotNullParameter(chordCellView, "chordCell");
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return layoutInflater.inflate(com.seldavel.suggester.lite.R.layout.fragment_customchord, viewGroup, false);
    }

    @Override
    public final boolean isTriggerByMidiAvailable(ChordCellView chordCellView) {
        return false;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "view.context");
        // The cell is built in code, placed in the layout's frame and pointed at this fragment
        // before setChord first binds it.
        ChordCellView chordCellView = new ChordCellView(context);
        ((FrameLayout) view.findViewById(com.seldavel.suggester.lite.R.id.chordcell)).addView(chordCellView);
        chordCellView.setCallback(this);
        this.chordCell = chordCellView;

        // Start from the tonic chord of the document's scale, or the default chord without one
        Scale scale = getDocumentModel().getSelectedScale();
        Chord initialChord;
        if (scale != null) {
            ScaleDegree degree = ScaleDegree.Tonic;
            Scale.Companion companion = Scale.Companion;
            Inversion.Companion.getClass();
            OctaveShift.Companion.getClass();
            // Asks for the tonic chord with zero for both trailing arguments, and a null result
            // falls back to C major as well.
            initialChord = scale.chordOf(degree, 0, 0);
            if (initialChord == null) {
                Chord.Companion.getClass();
                initialChord = Chord.C_MAJOR;
            }
        } else {
            Chord.Companion.getClass();
            initialChord = Chord.C_MAJOR;
        }
        // The first call of setChord, which passes its lateinit check because the cell was just
        // assigned.
        setChord(initialChord);
        ((Toolbar) view.findViewById(com.seldavel.suggester.lite.R.id.toolbar))
                .setNavigationOnClickListener(new ClickDispatcher(0, this));

        // The scale is read again for note naming and passed to the formatter as is, null
        // included.
        Scale documentScale = getDocumentModel().getSelectedScale();
        Settings.Companion.getClass();
        Settings settings = Settings.InstanceHolder.getInstance();
        NoteNameFormatter formatter = new NoteNameFormatter(documentScale, settings);
        Note.Companion.getClass();
        // Names are built in Note.allNotes order, so a spinner position is an index into that same
        // list.
        Iterable notes = Note.allNotes;
        ArrayList noteNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(notes, 10));
        for (Note note : (Iterable<Note>) notes) {
            Settings.Companion.getClass();
            // Settings are reread for each note: with scale degrees shown, the formatter's degree
            // text is used, otherwise the plain note name goes through ChordSongs.text.
            noteNames.add(ChordFormatter.toSpanned(Settings.InstanceHolder.getInstance().isShowingScaleDegrees()
                    ? formatter.formatNote(note)
                    : ChordSongs.text(formatter.getNoteName(note), 0, 0, 0, 0, 15)));
        }

        Spinner spinner = (Spinner) view.findViewById(com.seldavel.suggester.lite.R.id.rootnote_spinner);
        Intrinsics.checkNotNullExpressionValue(spinner, "rootNoteSpinner");
        // The initial selection uses the root's enum ordinal, which points at the matching entry
        // only while Note.allNotes lists notes in declaration order, e.g. a root at ordinal 2
        // selects position 2.
        int ordinal = this.chord.root.ordinal();
        SuggesterApplication.Companion.getClass();
        Typeface typeface = SuggesterApplication.Companion.getInstance().fonts.getTypeface();
        Context spinnerContext = spinner.getContext();
        Intrinsics.checkNotNullExpressionValue(spinnerContext, "spinner.context");
        ArrayAdapter adapter = new TypefaceSpinnerAdapter(spinnerContext, typeface);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.addAll(noteNames);
        spinner.setAdapter(adapter);
        spinner.setSelection(ordinal);

        // Replaces the chord's root with the note picked in the spinner
        final class NoteSelectedListener extends Lambda implements Function1 {
            @Override
            public final Object invoke(Object o) {
                int intValue = ((Number) o).intValue();
                Note.Companion.getClass();
                // The listener receives the spinner position and maps it back through the same
                // list the names were built from.
                Note note = Note.allNotes.get(intValue);
                CustomChordFragment fragment = CustomChordFragment.this;
                // Kotlin's data-class copy with only the root replaced keeps every other field of
                // the current chord, and setChord then rebinds the cell.
                fragment.setChord(Chord.copy$default(fragment.chord, note, null, null, 0, 0, null, null, null, 254));
                return Unit.INSTANCE;
            }

            public NoteSelectedListener() {
                super(1);
            }
        }
        NoteSelectedListener noteSelectedListener = new NoteSelectedListener();
        spinner.setOnItemSelectedListener(new ItemSelectedListener(noteSelectedListener));

        // Keep the formula fragment in step with its container
        FragmentManager fragmentManager = getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "childFragmentManager");
        FragmentContainerView container = (FragmentContainerView) view.findViewById(com.seldavel.suggester.lite.R.id.interval_fragment);
        Iterable fragments = fragmentManager.getFragments();
        Intrinsics.checkNotNullExpressionValue(fragments, "fragmentManager.fragments");
        Fragment formulaFragment = null;
        // Takes the first FormulaFragment among the child fragments, since one can already be
        // present after the child manager restores its state.
        for (Object fragment : fragments) {
            if ((Fragment) fragment instanceof FormulaFragment) {
                formulaFragment = (Fragment) fragment;
                break;
            }
        }
        // Three cases: a FormulaFragment with no container in this layout goes through
        // transaction.i; a container without one gets a new FormulaFragment; when both exist but
        // the container has no children, its view is added to it. Anything else is left unchanged.
        if (formulaFragment != null && container == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Removes the existing FormulaFragment because this layout has no container for it.
            transaction.remove(formulaFragment);
            transaction.commit();
        } else if (formulaFragment == null && container != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Adds a new FormulaFragment into the container when none is attached yet.
            transaction.add(container.getId(), new FormulaFragment());
            transaction.commit();
        } else if (container != null && formulaFragment != null && formulaFragment.getView() != null && container.getChildCount() == 0) {
            // Puts the existing fragment's view into the empty container directly, without a
            // transaction.
            container.addView(formulaFragment.getView());
        }
    }

    @Override
    public final void setFormula(Formula formula) {
        // Formula edits from the child fragment go through withFormula and setChord, so the cell
        // is rebound with the new formula.
        setChord(this.chord.withFormula(formula));
    }
}
