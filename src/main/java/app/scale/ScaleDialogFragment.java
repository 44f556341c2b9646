/*
 * Shows a scale picker in which two spinners choose the tonic from the chromatic notes and the
 * type from the common scale types. Each spinner change replaces the shared scale field through
 * copy and then calls updateDisplay to refresh the name, formula, member notes and piano preview.
 * createContentView must assign the three text views and the piano view before the first
 * updateDisplay call, since updateDisplay throws when any of them is still null. Confirming
 * reports the scale to the listener only when SongFilters counts it unlocked, while the
 * custom-scale path reports through applyScale. While the tutorial is unfinished, creating and
 * detaching the dialog also drive the SongController's tutorial flags and steps.
 */
package app.scale;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.seldavel.music2.note.CastNoteEx;
import com.seldavel.music2.note.NoteEx;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.scale.ScaleType;
import com.seldavel.suggester.android.SuggesterApplication;
import com.seldavel.suggester.lite.R;

import app.alteration.FragmentAttachListener;

import app.common.SongFilters;

import app.prefs.Settings;

import controller.SongController;

import app.spinner.ItemSelectedListener;

import app.spinner.TypefaceSpinnerAdapter;

import app.tutorial.ShowStep7Action;

import app.viewmodel.ClipboardHelper;

import alvivio.RenderedChord;

import app.editor.ConfirmationDialogFragment;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

import app.scale.ui2.CustomScaleFragment;

import app.ui.ClickDispatcher;

import notation2.NoteFormatLambda;

import notation2.NoteNameFormatter;

import notation2.NotationOptions;

import ui.Alerts;

import ui.piano.PianoView;

import util.ChordSongs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Dialog for choosing a scale by tonic and scale type, with a piano preview.
 */
public final class ScaleDialogFragment extends ConfirmationDialogFragment implements CustomScaleFragment.CustomScaleHost {
    /**
     * Receives the chosen scale from onConfirm and applyScale; when it is null, choices are simply
     * not reported.
     */
    public OnScaleSelectedListener listener;
    public PianoView pianoView;
    public TextView scaleNameTextView;
    public TextView scaleStructureTextView;
    public TextView membersTextView;
    /**
     * Tonic candidates; their order defines the note spinner's positions, so spinner index i maps
     * back to notes.get(i).
     */
    public final List<NoteEx> notes;
    /**
     * Scale type candidates, with one spinner row per entry including locked ones, so spinner
     * positions index straight into this list.
     */
    public final List<ScaleType> scaleTypes;
    /**
     * Current selection, starting at C major; it is replaced by copies as the spinners change
     * rather than edited in place.
     */
    public Scale scale;

    public static final int INITIAL_INDEX = 0;

    public ScaleDialogFragment() {
        // Passes the three button labels to ConfirmationDialogFragment.
        super("Cancel", "Choose", "Custom");

        Scale.Companion.getClass();
        this.scale = Scale.Companion.getCMajor();

        NoteEx.Companion.getClass();
        this.notes = NoteEx.Companion.getChromaticNotes();

        ScaleType.Companion.getClass();
        this.scaleTypes = ScaleType.commonScales;
    }

    @Override
    public final View createContentView() {
        LayoutInflater inflater = getLayoutInflater();

        View view = inflater.inflate(R.layout.fragment_scale, null);
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "view.context");
        // The piano is created in code and added into the piano placeholder frame rather than
        // inflated from the layout.
        pianoView = new PianoView(context);

        FrameLayout placeholder = view.findViewById(R.id.piano);
        placeholder.addView(pianoView);

        View textView = view.findViewById(R.id.scalename_textview);
        Intrinsics.checkNotNullExpressionValue(textView, "view.findViewById(R.id.scalename_textview)");
        scaleNameTextView = (TextView) textView;
        SuggesterApplication.Companion.getClass();
        Typeface font = SuggesterApplication.Companion.getInstance().fonts.getTypeface();
        scaleNameTextView.setTypeface(font);

        View textView2 = view.findViewById(R.id.scalestructure_textview);
        Intrinsics.checkNotNullExpressionValue(textView2, "view.findViewById(R.id.scalestructure_textview)");
        scaleStructureTextView = (TextView) textView2;
        Typeface font2 = SuggesterApplication.Companion.getInstance().fonts.getTypeface();
        scaleStructureTextView.setTypeface(font2);

        View textView3 = view.findViewById(R.id.members_textview);
        Intrinsics.checkNotNullExpressionValue(textView3, "view.findViewById(R.id.members_textview)");
        membersTextView = (TextView) textView3;
        Typeface font3 = SuggesterApplication.Companion.getInstance().fonts.getTypeface();
        membersTextView.setTypeface(font3);

        // Fills the views from the default C major scale; it must run after all three text views
        // and pianoView are assigned.
        updateDisplay();

        Settings.Companion.getClass();
        Settings applicationSettings = Settings.InstanceHolder.getInstance();
        // No scale is given here, so note names depend only on the application settings and are
        // not spelled relative to a key.
        NoteNameFormatter formatter = new NoteNameFormatter(null, applicationSettings);

        Spinner spinner = view.findViewById(R.id.note_spinner);
        Intrinsics.checkNotNullExpressionValue(spinner, "this");

        Iterable<NoteEx> iterable  = notes;
        Collection collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));

        for (NoteEx item : iterable) {
            String name = formatter.getNoteExName(item);
            collection.add(name);
        }

        // Preselects the current tonic; for the default C major this is C's position in the
        // chromatic list.
        int selectedIndex = notes.indexOf(scale.getNoteEx());

        SuggesterApplication.Companion.getClass();
        Typeface font4 = SuggesterApplication.Companion.getInstance().fonts.getTypeface();
        Context context2 = spinner.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "spinner.context");
        ArrayAdapter adapter = new TypefaceSpinnerAdapter(context2, font4);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.addAll(collection);

        spinner.setAdapter(adapter);
        spinner.setSelection(selectedIndex);

        final class NoteSelectedListener extends Lambda implements Function1 {
            @Override
            public final Object invoke(Object index) {
                NoteEx note = (NoteEx) notes.get(((Number)index).intValue());
                // Replaces only the tonic, keeping the type and any custom formula, then redraws.
                scale = scale.copy(note, scale.getType(), scale.getCustomFormula());
                updateDisplay();
                return Unit.INSTANCE;
            }

            public NoteSelectedListener() {
                super(1);
            }
        }

        NoteSelectedListener listener = new NoteSelectedListener();

        ItemSelectedListener itemListener = new ItemSelectedListener(listener);
        spinner.setOnItemSelectedListener(itemListener);

        Spinner spinner2 = view.findViewById(R.id.scaletype_spinner);


        Iterable iterable2 = scaleTypes;

        Collection collection2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable2, 10));
        for (Object item : iterable2) {
            String name = ((ScaleType) item).title.base;
            // Unlocked types are added as plain strings and locked ones as spannable text, so the
            // list mixes both kinds and is left untyped.
            switch (SongFilters.isUnlocked((ScaleType) item) ? 1 : 0) {
                case 1:
                    collection2.add(name);
                    break;
                default:
                    // Other scale types are shown with a lock icon after their name
                    Context context3 = requireContext();
                    Intrinsics.checkNotNullParameter(name, "string");
                    // Worked example: a 6-character name gives a 10-character string and a span
                    // from index 8 to 9, so the third of the four trailing spaces is drawn as the
                    // lock, with two spaces before it and one after.
                    String string = name + "    ";
                    var content = new SpannableString(string);

                    var span = new ImageSpan(context3, R.drawable.ic_baseline_lock_16);

                    var afterNameLen = name.length() + 2;
                    var end = name.length() + 3;

                    var flags = 0;

                    content.setSpan(span, afterNameLen, end, flags);

                    collection2.add(content);
            }
        }

        Intrinsics.checkNotNullExpressionValue(spinner2, "this");
        // Preselects the current type; locked types stay selectable here, and the lock is only
        // enforced in onConfirm.
        int selectedIndex2 = scaleTypes.indexOf(scale.getType());
        SuggesterApplication.Companion.getClass();
        Typeface font5 = SuggesterApplication.Companion.getInstance().fonts.getTypeface();
        Context context3 = spinner2.getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "spinner.context");
        ArrayAdapter adapter2 = new TypefaceSpinnerAdapter(context3, font5);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter2.addAll(collection2);
        spinner2.setAdapter(adapter2);
        spinner2.setSelection(selectedIndex2);

        final class ScaleTypeSelectedListener extends Lambda implements Function1 {
            @Override
            public final Object invoke(Object index) {
                ScaleType type = (ScaleType)scaleTypes.get(((Number)index).intValue());
                // Replaces only the type, keeping the tonic and any custom formula, then redraws.
                scale = scale.copy(scale.getNoteEx(), type, scale.getCustomFormula());
                updateDisplay();
                return Unit.INSTANCE;
            }

            public ScaleTypeSelectedListener() {
                super(1);
            }
        }

        ScaleTypeSelectedListener scaleTypeListener = new ScaleTypeSelectedListener();

        spinner2.setOnItemSelectedListener(new ItemSelectedListener(scaleTypeListener));

        final Button hearButton = view.findViewById(R.id.hear_button);

        hearButton.setOnClickListener(new ClickDispatcher(3, this));

        SuggesterApplication app = SuggesterApplication.Companion.getInstance();

        // When a song controller exists, it is given a reference to this open dialog.
        boolean hasSongController = app.songController != null;
        if (hasSongController) {
            SongController service = app.songController;

            service.fragment = this;
            boolean suspendedOrSleeping = !service.settings.isTutorialCompleted();
            // During an unfinished tutorial, step 5 is shown only the first time the dialog opens;
            // setting scaleSelected stops it from repeating on later openings.
            if (suspendedOrSleeping) {
                if (!service.scaleSelected) {
                    service.showStep(5, null);
                    service.scaleSelected = true;
                }
            }
        }

        return view;
    }

    @Override
    public final boolean onConfirm() {
        // A locked scale shows an alert and returns false without calling the listener.
        boolean hasLock = SongFilters.isUnlocked(scale);
        if (!hasLock) {
            Alerts.show(this, "This scale type is locked.");
            return false;
        }
        OnScaleSelectedListener listener = this.listener;
        boolean hasListener = (listener != null);
        if (hasListener) {
            listener.onScaleSelected(this.scale);
        }
        return true;
    }

    public final void updateDisplay() {
        Settings.Companion.getClass();
        Settings applicationSettings = Settings.InstanceHolder.getInstance();
        ClipboardHelper clipboard = new ClipboardHelper(applicationSettings);

        TextView textView = this.scaleNameTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scaleNameTextView");
            throw null;
        }

        // The name line uses ClipboardHelper's short description, built over the current settings.
        String scaleName = clipboard.describeScaleShort(this.scale);
        textView.setText(scaleName);

        TextView textView2 = this.scaleStructureTextView;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scaleStructureTextView");
            throw null;
        }

        // The structure line shows the scale's formula as formatted by ChordSongs.
        String structure = ChordSongs.formatFormula(this.scale.getFormula());
        textView2.setText(structure);

        TextView textView3 = this.membersTextView;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("membersTextView");
            throw null;
        }

        Scale scale = this.scale;
        Intrinsics.checkNotNullParameter(scale, "scale");

        NotationOptions settings = (NotationOptions) clipboard.source;
        NoteNameFormatter formatter = new NoteNameFormatter(scale, settings);
        // Members come from the scale's cast notes reduced to their NoteEx and are named by a
        // formatter given this scale, unlike the spinner's key-free formatter.
        List castNotes = scale.castNotes;
        ArrayList collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(castNotes, 10));
        for (CastNoteEx castNote : (List<CastNoteEx>) castNotes) {
            collection.add(castNote.noteEx);
        }

        // A limit of -1 joins every member with ", " without truncation, so the "..." marker is
        // never appended.
        String s = CollectionsKt.joinToString(collection, ", ", "", "", -1, "...", new NoteFormatLambda(formatter));

        textView3.setText(s);
        PianoView pianoView = this.pianoView;
        if (pianoView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pianoView");
            throw null;
        } else {
            Scale scale2 = this.scale;
            Intrinsics.checkNotNullParameter(scale2, "scale");
            // The piano highlights the scale's notes by rendering the whole scale as a chord.
            RenderedChord renderedScale = RenderedChord.Companion.fromScale(scale2);
            pianoView.setPlayedNotes(renderedScale);
        }
    }

    @Override
    public final void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Registers a listener on the child fragment manager, so fragments attached as children of
        // this dialog are observed.
        getChildFragmentManager().addFragmentOnAttachListener(new FragmentAttachListener(2, this));
    }

    @Override
    public final void onDetach() {
        SuggesterApplication.Companion.getClass();
        SuggesterApplication app = SuggesterApplication.Companion.getInstance();
        SongController service = app.songController;

        boolean hasSongService = service != null;
        if (hasSongService) {
            // Clears the controller's reference before anything else, so it no longer points at a
            // dialog that is going away.
            service.fragment = null;

            boolean suspendedOrSleeping = !service.settings.isTutorialCompleted();
            if (suspendedOrSleeping) {
                // Detaching during an unfinished tutorial marks the scale step as awaited. If the
                // scale marker was already seen, the next step is shown at once: 6 with a
                // follow-up action when chords can be suggested, otherwise 9. Both flags are then
                // reset.
                service.awaitingScaleStep = true;
                if (service.scaleMarkerSeen) {
                    if (service.canSuggestChords())
                    {
                        ShowStep7Action action = new ShowStep7Action(service);
                        service.showStep(6, action);
                    }
                    else
                    {
                        service.showStep(9, null);
                    }
                    service.awaitingScaleStep = false;
                    service.scaleMarkerSeen = false;
                }
            }
        }
        // The superclass detach runs last, after the controller has been updated.
        super.onDetach();
    }

    @Override
    public final void applyScale(Scale scale) {
        // Reports the scale passed in, not the spinner selection, with no lock check as in
        // onConfirm, and then closes the dialog.
        Intrinsics.checkNotNullParameter(scale, "scale");
        OnScaleSelectedListener listener = this.listener;
        if (listener != null) {
            listener.onScaleSelected(scale);
        }
        dismiss();
    }

    @Override
    public final Scale getCurrentScale() {
        // Exposes the current spinner selection through the CustomScaleHost interface.
        return this.scale;
    }

    @Override
    public final boolean canDismiss() {
        // Instead of closing, adds a CustomScaleFragment to this dialog's child fragment manager
        // and answers false.
        new CustomScaleFragment().addFragmentToChildManager(this);
        return false;
    }

    /**
     * Implemented by whoever opens the dialog to receive either the confirmed scale or one passed
     * to applyScale.
     */
    public interface OnScaleSelectedListener {
        void onScaleSelected(Scale scale);
    }
}
