/*
 * Edits one custom scale (its name, root note and interval formula) and shows it on a piano and a
 * scale cell. Each edit path builds a new Scale copy and passes it to setScale, which refreshes
 * every view from it: the name watcher, the root-note spinner, and the child FormulaFragment
 * through setFormula. The views are created in onViewCreated and must exist before setScale runs
 * with a different scale, so the host's starting scale is applied only at the end of that method.
 * Selecting the cell hands the scale to the host if it is unlocked; dismissing the cell plays it.
 */
package app.scale.ui2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.seldavel.music2.formula.Formula;
import com.seldavel.music2.note.NoteEx;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.scale.ScaleFormula;
import com.seldavel.music2.scale.ScaleType;
import com.seldavel.suggester.android.SuggesterApplication;
import com.seldavel.suggester.lite.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import alvivio.RenderedChord;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.editor.DocumentFragment;

import app.scale.ui.ScaleCellView;

import app.interval.FormulaFragment;

import ui.piano.PianoView;

import app.prefs.Settings;

import notation2.NoteNameFormatter;

import app.spinner.ItemSelectedListener;
import app.spinner.TypefaceSpinnerAdapter;

import app.ui.ClickDispatcher;

import app.common.SongFilters;

import ui.Alerts;

/**
 * Serves as callback for its ScaleCellView and as host for the FormulaFragment child, which
 * FragmentAttachListener wires to it on attach.
 */
public final class CustomScaleFragment extends DocumentFragment implements ScaleCellView.Callback, FormulaFragment.FormulaHost {
    public static final int TAG_ID = 0;
    public EditText nameEditText;
    /**
     * May be null; then the fragment starts from its default scale, and selecting applies nothing
     * before dismissing.
     */
    public CustomScaleFragment.CustomScaleHost host;
    public Spinner rootNoteSpinner;
    public PianoView pianoView;
    public ScaleCellView scaleCellView;

    /**
     * The scale being edited; it is replaced only through setScale, which skips equal values.
     */
    public Scale scale;

    /**
     * Chromatic notes; a spinner position is an index into this list, and the spinner's names are
     * built in the same order.
     */
    public List<? extends NoteEx> rootNotes;

    /**
     * Starts on C with the Ionian formula under a localized custom title, so a custom formula is
     * present even when no host supplies a scale.
     */
    public CustomScaleFragment() {
        NoteEx.Companion.getClass();
        this.rootNotes = NoteEx.Companion.getChromaticNotes();
        ScaleFormula.Companion.getClass();
        this.scale = new Scale(NoteEx.C, null, new ScaleFormula(ScaleType.Ionian.formula, ScaleFormula.customTitle.localize(Settings.Companion.getInstance().getLanguageCode())));
    }

    @Override
    public final int getMode() {
        return 2;
    }

    /**
     * Needs onViewCreated to have run, or the unset views throw. setText below runs only when the
     * name differs, so typing keeps the cursor; it fires the name watcher, which calls back here.
     * That call stops at this check only when the rebuilt scale equals this one.
     */
    public final void setScale(Scale scale) {
        if (Intrinsics.areEqual(this.scale, scale)) {
            return;
        }
        this.scale = scale;
        PianoView pianoView = this.pianoView;
        if (pianoView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pianoView");
            throw null;
        }
        RenderedChord.Companion.getClass();
        pianoView.setPlayedNotes(RenderedChord.Companion.fromScale(scale));
        ScaleCellView scaleCellView = this.scaleCellView;
        if (scaleCellView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scaleCell");
            throw null;
        }
        Scale current = this.scale;
        scaleCellView.bind(current, current);
        EditText nameEditText = this.nameEditText;
        if (nameEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nameEditText");
            throw null;
        }
        ScaleFormula customFormula = this.scale.getCustomFormula();
        Intrinsics.checkNotNull(customFormula);
        if (!Intrinsics.areEqual(nameEditText.getText().toString(), customFormula.title)) {
            nameEditText.setText(customFormula.title, TextView.BufferType.EDITABLE);
        }
        AdapterView rootNoteSpinner = this.rootNoteSpinner;
        if (rootNoteSpinner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootNoteExSpinner");
            throw null;
        }
        rootNoteSpinner.setSelection(this.rootNotes.indexOf(this.scale.getNoteEx()));
    }

    /**
     * The listener is registered here, before child fragments attach. A FormulaFragment attached
     * to the child manager, including one restored from saved state, therefore gets this fragment
     * as its host.
     */
    @Override
    public final void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        this.getChildFragmentManager().addFragmentOnAttachListener(new FragmentAttachListener(this, 0));
    }

    /**
     * Applies only when shown as a dialog: -1 is MATCH_PARENT, so the window fills the screen in
     * both directions. When embedded there is no dialog and this is skipped.
     */
    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(-1, -1);
            }
        }
    }

    /**
     * Builds the views in the order setScale depends on: piano, scale cell, name field and spinner
     * are all assigned before the host's scale reaches setScale at the end. The piano and cell are
     * created in code and added to placeholder FrameLayouts.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        ((Toolbar) view.findViewById(R.id.toolbar)).setNavigationOnClickListener(new ClickDispatcher(1, this));
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "view.context");
        PianoView pianoView = new PianoView(context);
        Scale currentScale = this.scale;
        Intrinsics.checkNotNullParameter(currentScale, "scale");
        RenderedChord.Companion.getClass();
        pianoView.setPlayedNotes(RenderedChord.Companion.fromScale(currentScale));
        ((FrameLayout) view.findViewById(R.id.piano)).addView(pianoView);
        this.pianoView = pianoView;
        Context cellContext = view.getContext();
        Intrinsics.checkNotNullExpressionValue(cellContext, "view.context");
        ScaleCellView scaleCellView = new ScaleCellView(cellContext);
        ((FrameLayout) view.findViewById(R.id.scalecell)).addView(scaleCellView);
        Scale cellScale = this.scale;
        scaleCellView.bind(cellScale, cellScale);
        scaleCellView.setCallback(this);
        this.scaleCellView = scaleCellView;
        View nameView = view.findViewById(R.id.scalename_edittext);
        final EditText editText = (EditText) nameView;
        ScaleFormula customFormula = this.scale.getCustomFormula();
        Intrinsics.checkNotNull(customFormula);
        // The text is set before the watcher is added, so this first fill does not call setScale
        // while nameEditText and the spinner field are still unset.
        editText.setText(customFormula.title, TextView.BufferType.EDITABLE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable s) {
                // Each edit keeps the root note, type and formula and swaps only the title.
                // setScale then skips setText, because the field already shows that title.
                CustomScaleFragment fragment = CustomScaleFragment.this;
                fragment.setScale(fragment.scale.copy(fragment.scale.getNoteEx(), fragment.scale.getType(), new ScaleFormula(CustomScaleFragment.this.scale.getFormula(), editText.getText().toString())));
            }

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        Intrinsics.checkNotNullExpressionValue(nameView, "view.findViewById<EditTe\u2026)\n            }\n        }");
        this.nameEditText = (EditText) nameView;
        Scale songScale = this.getDocumentModel().getSelectedScale();
        Settings.Companion.getClass();
        Settings settings = Settings.Companion.getInstance();
        // Note names are spelled against the document model's selected scale, not the scale being
        // edited.
        NoteNameFormatter formatter = new NoteNameFormatter(songScale, settings);
        // Capacity is the size of rootNotes, since collectionSizeOrDefault falls back to 10 only
        // for non-collections. Names are added in rootNotes order, so spinner positions match list
        // indexes.
        ArrayList noteNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(this.rootNotes, 10));
        for (NoteEx noteEx : this.rootNotes) {
            noteNames.add(formatter.getNoteExName(noteEx));
        }
        View spinnerView = view.findViewById(R.id.rootnoteex_spinner);
        Intrinsics.checkNotNullExpressionValue(spinnerView, "view.findViewById<Spinne\u2026(R.id.rootnoteex_spinner)");
        Spinner spinner = (Spinner) spinnerView;
        this.rootNoteSpinner = spinner;
        // indexOf gives -1 if the scale's note is not in rootNotes.
        int selection = this.rootNotes.indexOf(this.scale.getNoteEx());
        SuggesterApplication.Companion.getClass();
        Typeface typeface = SuggesterApplication.Companion.getInstance().fonts.getTypeface();
        Context spinnerContext = spinner.getContext();
        Intrinsics.checkNotNullExpressionValue(spinnerContext, "spinner.context");
        ArrayAdapter adapter = new TypefaceSpinnerAdapter(spinnerContext, typeface);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.addAll(noteNames);
        spinner.setAdapter(adapter);
        spinner.setSelection(selection);
        AdapterView rootNoteSpinner = this.rootNoteSpinner;
        if (rootNoteSpinner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootNoteExSpinner");
            throw null;
        }
        rootNoteSpinner.setOnItemSelectedListener(new ItemSelectedListener(new RootNoteSelectedListener()));
        FragmentManager fragmentManager = this.getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "childFragmentManager");
        FragmentContainerView container = (FragmentContainerView) view.findViewById(R.id.interval_fragment);
        Iterable fragments = fragmentManager.getFragments();
        Intrinsics.checkNotNullExpressionValue(fragments, "fragmentManager.fragments");
        // Looks for an existing FormulaFragment, such as one the child manager restored, and takes
        // the first match.
        Fragment formulaFragment = null;
        for (Object candidate : fragments) {
            if (candidate instanceof FormulaFragment) {
                formulaFragment = (Fragment) candidate;
                break;
            }
        }

        // Keep the interval editor child fragment in step with its container in this layout.
        FragmentTransaction transaction;
        // A leftover FormulaFragment whose container is absent from this layout is removed.
        if (formulaFragment != null && container == null) {
            transaction = fragmentManager.beginTransaction();
            transaction.remove(formulaFragment);
            transaction.commit();
        } else if (formulaFragment == null && container != null) {
            // No FormulaFragment yet but a container exists: a new one is added into it, and the
            // attach listener from onAttach sets its host.
            transaction = fragmentManager.beginTransaction();
            transaction.add(container.getId(), new FormulaFragment());
            transaction.commit();
        } else if (container != null && (formulaFragment != null ? formulaFragment.getView() : null) != null && container.getChildCount() == 0) {
            // Both exist, the container is empty and the fragment still has a view: that view is
            // put back into the container by hand.
            container.addView(formulaFragment.getView());
        }

        // Runs last because setScale needs every view assigned above. A null host, or a null scale
        // from the host, keeps the default scale.
        CustomScaleFragment.CustomScaleHost scaleHost = this.host;
        if (scaleHost != null) {
            Scale hostScale = scaleHost.getCurrentScale();
            if (hostScale != null) {
                // A scale without a custom formula gets one with a generated name.
                if (hostScale.getCustomFormula() == null) {
                    Formula formula = hostScale.getFormula();
                    ScaleFormula.Companion.getClass();
                    String title = ScaleFormula.customTitle.localize(Settings.Companion.getInstance().getLanguageCode());
                    // The copy passes null as the type and uses the same localized custom title as
                    // the constructor.
                    hostScale = hostScale.copy(hostScale.getNoteEx(), null, new ScaleFormula(formula, title));
                }
                // If hostScale equals the current scale, setScale returns without touching the
                // views.
                this.setScale(hostScale);
            }
        }
    }

    @Override
    public final Formula getFormula() {
        return this.scale.getFormula();
    }

    /**
     * Keeps the title and replaces only the formula. checkNotNull fails if the scale has no custom
     * formula, and setScale then refreshes the piano, cell and spinner.
     */
    @Override
    public final void setFormula(Formula formula) {
        ScaleFormula customFormula = this.scale.getCustomFormula();
        Intrinsics.checkNotNull(customFormula);
        String title = customFormula.title;
        this.setScale(this.scale.copy(this.scale.getNoteEx(), this.scale.getType(), new ScaleFormula(formula, title)));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_customscale, container, false);
    }

    /**
     * Dismissing the cell plays the edited scale through the view model rather than applying it.
     */
    @Override
    public final void onDismissed(ScaleCellView scaleCellView) {
        this.getViewModel().playScale(this.scale);
    }

    /**
     * When unlocked, a host (if any) receives the scale and the fragment closes. When locked, an
     * alert is shown and the fragment stays open for further edits.
     */
    @Override
    public final void onSelected(ScaleCellView scaleCellView) {
        // Custom scales can only be applied when the feature is unlocked.
        if (SongFilters.isUnlocked(this.scale)) {
            CustomScaleFragment.CustomScaleHost scaleHost = this.host;
            if (scaleHost != null) {
                scaleHost.applyScale(this.scale);
            }
            this.dismiss();
        } else {
            Alerts.show(this, "Custom scales are a locked feature.");
        }
    }

    /**
     * Wrapped in ItemSelectedListener, which passes the selected position. That position indexes
     * rootNotes, which matches the order of the spinner's names.
     */
    private final class RootNoteSelectedListener extends Lambda implements Function1 {
        RootNoteSelectedListener() {
            super(1);
        }

        @Override
        public final Object invoke(Object position) {
            int index = ((Number) position).intValue();
            NoteEx noteEx = CustomScaleFragment.this.rootNotes.get(index);
            CustomScaleFragment fragment = CustomScaleFragment.this;
            // Keeps the type and custom formula and replaces only the root note.
            fragment.setScale(fragment.scale.copy(noteEx, fragment.scale.getType(), fragment.scale.getCustomFormula()));
            return Unit.INSTANCE;
        }
    }

    /**
     * getCurrentScale may return null, which onViewCreated treats as no starting scale. applyScale
     * receives the scale when the user selects it while unlocked.
     */
    public interface CustomScaleHost {
        Scale getCurrentScale();

        void applyScale(Scale scale);
    }
}
