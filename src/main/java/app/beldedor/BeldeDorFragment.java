/*
 * Builds a dialog for choosing a chord with four spinners: root note, chord type, octave shift and
 * alternate bass. It shows the chord's symbol, its member notes and the keys on a piano view, and
 * redraws them whenever a spinner changes. The field chord holds the current choice. Each spinner
 * listener replaces it with a modified copy and calls updateChordViews. The root and type
 * listeners also rebuild the alternate bass spinner, because its labels depend on how the chord is
 * spelled. canDismiss puts the chord's JSON on the clipboard and onConfirm hands it to the
 * registered ChordChangeListener, but each acts only when SongFilters reports the chord unlocked.
 */
package app.beldedor;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.seldavel.music2.OctaveShift;
import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.chord.Chord.Companion.ChordCodec;
import com.seldavel.music2.chord.ChordType;
import com.seldavel.music2.note.CastNoteEx;
import com.seldavel.music2.note.Note;
import com.seldavel.music2.note.NoteEx;
import com.seldavel.music2.scale.Scale;
import com.seldavel.suggester.android.SuggesterApplication;
import com.seldavel.suggester.lite.R;

import app.prefs.Settings;
import app.common.SongFilters;
import rendering.ChordFormatter;
import app.spinner.ItemSelectedListener;
import app.spinner.TypefaceSpinnerAdapter;
import app.editor.ConfirmationDialogFragment;
import kotlin.ranges.RangesKt;
import notation2.NoteNameFormatter;
import notation2.OctaveShiftFormatter;
import notation2.RomanNumeralRenderer;
import alvivio.RenderedChord;
import util.ChordSongs;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import textinput.ClickListener;
import ui.Alerts;
import ui.piano.PianoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class BeldeDorFragment extends ConfirmationDialogFragment {

    /**
     * Starts from C major and offers every type in ChordType.allTypes. createContentView later
     * replaces the root when a scale is selected.
     */
    public BeldeDorFragment() {
        super("Dismiss", "Add to song", "Copy");
        this.chord = new Chord(Note.C, ChordType.Major);
        this.chordTypes = ChordType.allTypes;
    }

    @Override
    public final View createContentView() {
        View view = getLayoutInflater().inflate(R.layout.fragment_catalog, null);

        Scale scale = getDocumentModel().getSelectedScale();
        // Without a selected scale, the C major default from the constructor stays. With one, the
        // chord is reset to a major chord on the scale's note, discarding any earlier choice.
        if (scale != null) {
            this.chord = new Chord(scale.getNoteEx().note, ChordType.Major);
        }

        RomanNumeralRenderer renderer = new RomanNumeralRenderer(getDocumentModel().getSelectedScale(),
            Settings.Companion.getInstance());

        Spinner chordTypeSpinner = view.findViewById(R.id.chord_type_spinner);
        ArrayList<Object> chordTypeNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(this.chordTypes, 10));
        for (ChordType chordType : (ArrayList<ChordType>) this.chordTypes) {
            String chordTypeSymbol = renderer.chordName(chordType.chordFormula.name(), true);
            Object chordTypeSymbolSpannable = chordTypeSymbol;
            if (!SongFilters.isUnlocked(chordType)) {
                // locked chord types get a padlock icon after their name
                SpannableString spannableString = new SpannableString(chordTypeSymbol + "    ");
                // The four spaces leave room for the icon, which covers only the third padded
                // character, from length+2 to length+3. For a 3-character symbol, the padlock
                // replaces character 5.
                spannableString.setSpan(new ImageSpan(requireContext(),
                        R.drawable.ic_baseline_lock_16), chordTypeSymbol.length() + 2,
                    chordTypeSymbol.length() + 3, 0);
                chordTypeSymbolSpannable = spannableString;
            }
            chordTypeNames.add(chordTypeSymbolSpannable);
        }

        Spinner chordTypeSpinner2 = chordTypeSpinner;
        Intrinsics.checkNotNullExpressionValue(chordTypeSpinner2, "chordTypeSpinner");
        // chordTypeNames was built in the same order as chordTypes, so the current type's index in
        // that list is the spinner row to select.
        int selectedIndex = this.chordTypes.indexOf(this.chord.type);
        Typeface pianoTypeface = SuggesterApplication.Companion.getInstance().fonts.getTypeface();
        Context context = chordTypeSpinner2.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "spinner.context");
        ArrayAdapter adapter = new TypefaceSpinnerAdapter(context, pianoTypeface);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.addAll(chordTypeNames);
        chordTypeSpinner2.setAdapter(adapter);
        chordTypeSpinner2.setSelection(selectedIndex);

        // Spinner positions index straight into chordTypes. Changing the type changes the chord's
        // notes, so the alternate bass labels, whose spellings come from those notes, are rebuilt
        // too.
        Function1<Integer, Unit> chordTypeListener = index -> {
            ChordType selectedType = (ChordType) this.chordTypes.get(index);
            this.chord = this.chord.withType(selectedType);
            updateChordViews(view);
            populateAltBassSpinner(view);
            return Unit.INSTANCE;
        };
        chordTypeSpinner2.setOnItemSelectedListener(new ItemSelectedListener(chordTypeListener));

        Spinner noteSpinner = view.findViewById(R.id.note_spinner);
        ArrayList<Object> noteNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(Note.allNotes, 10));
        for (Note note : Note.allNotes) {
            Settings currentSettings = Settings.Companion.getInstance();
            // Labels are either scale-degree text from the renderer or the plain note name passed
            // through ChordSongs.text, depending on the isShowingScaleDegrees setting, which is
            // read again for each note.
            Object name = ChordFormatter.toSpanned(currentSettings.isShowingScaleDegrees() ? renderer.formatNote(note)
                : ChordSongs.text(renderer.getNoteName(note), 0, 0, 0, 0, 15));
            noteNames.add(name);
        }

        Spinner noteSpinner2 = noteSpinner;
        Intrinsics.checkNotNullExpressionValue(noteSpinner2, "noteSpinner");
        // Note.allNotes is both the label source and the index map, so spinner position i is
        // Note.allNotes.get(i).
        int noteIdx = Note.allNotes.indexOf(this.chord.root);
        Typeface pianoTypeface2 = SuggesterApplication.Companion.getInstance().fonts.getTypeface();
        Context context2 = noteSpinner2.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "spinner.context");
        ArrayAdapter adapter2 = new TypefaceSpinnerAdapter(context2, pianoTypeface2);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter2.addAll(noteNames);
        noteSpinner2.setAdapter(adapter2);
        noteSpinner2.setSelection(noteIdx);

        Function1<Integer, Unit> noteListener = index -> {
            Note selectedNote = Note.allNotes.get(index);
            // Copies the chord with the picked note while keeping its other fields. The alternate
            // bass spinner is then rebuilt, because bass spellings depend on the root.
            this.chord = Chord.copy$default(this.chord, selectedNote, null, null, 0, 0, null, null, null, 254);
            updateChordViews(view);
            populateAltBassSpinner(view);
            return Unit.INSTANCE;
        };
        noteSpinner2.setOnItemSelectedListener(new ItemSelectedListener(noteListener));
        // Fills the alternate bass spinner once here. Afterwards only the root and type listeners
        // refill it, not the octave listener.
        populateAltBassSpinner(view);

        Spinner octaveSpinner = view.findViewById(R.id.octave_spinner);
        ArrayList<Comparable> octaveNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(OctaveShift.ALL, 10));
        for (OctaveShift octaveShift : OctaveShift.ALL) {
            int v = octaveShift.value;
            // A zero shift gets an empty label, so the unshifted octave appears blank in the
            // spinner.
            octaveNames.add(v == 0 ? "" : new OctaveShiftFormatter(Settings.Companion.getInstance())
                .formatOctaveShift(v, false));
        }

        Spinner octaveSpinner2 = octaveSpinner;
        Intrinsics.checkNotNullExpressionValue(octaveSpinner2, "octaveSpinner");

        // The lookup builds a new OctaveShift from the chord's int shift, so it finds a row only
        // if OctaveShift compares by value; otherwise indexOf gives -1.
        int octaveIdx = OctaveShift.ALL.indexOf(new OctaveShift(this.chord.octaveShift));
        Typeface pianoTypeface3 = SuggesterApplication.Companion.getInstance().fonts.getTypeface();
        Context context3 = octaveSpinner2.getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "spinner.context");
        ArrayAdapter adapter3 = new TypefaceSpinnerAdapter(context3, pianoTypeface3);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter3.addAll(octaveNames);
        octaveSpinner2.setAdapter(adapter3);
        octaveSpinner2.setSelection(octaveIdx);

        // octave 监听
        Function1<Integer, Unit> octaveListener = index -> {
            int shift = OctaveShift.ALL.get(index).value;
            // An octave change leaves note names alone, so only the name, the members and the
            // piano keys are refreshed.
            this.chord = this.chord.withOctaveShift(shift);
            updateChordViews(view);
            return Unit.INSTANCE;
        };
        octaveSpinner2.setOnItemSelectedListener(new ItemSelectedListener(octaveListener));

        // piano view
        Context context4 = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "view.context");
        PianoView newPianoView = new PianoView(context4);
        ((FrameLayout) view.findViewById(R.id.pianoview))
            .addView(newPianoView);
        // Must be assigned before the updateChordViews call below, which throws while pianoView is
        // null.
        this.pianoView = newPianoView;

        Button playButton = view.findViewById(R.id.hear_button);
        playButton.setOnClickListener(new ClickListener(5, this));
        updateChordViews(view);

        return view;
    }

    @Override
    public final boolean canDismiss() {
        // Copies the chord as JSON text, with the codec label as the clip's MIME type, then shows
        // a snackbar on the dialog's window. Clipboard, dialog and window are each checked and
        // throw if absent. Both branches return false.
        if (SongFilters.isUnlocked(this.chord)) {
            Context context = requireContext();
            ClipboardManager clipboardHelper = (ClipboardManager) ContextCompat.getSystemService(context, ClipboardManager.class);
            Intrinsics.checkNotNull(clipboardHelper);
            Chord chord = this.chord;
            Intrinsics.checkNotNullParameter(chord, "resource");
            clipboardHelper.setPrimaryClip(new ClipData(new ClipDescription("Resource",
                new String[]{ChordCodec.INSTANCE.label()}), new ClipData.Item(chord.toJson())));
            Dialog dialog = getDialog();
            Intrinsics.checkNotNull(dialog);
            Window window = dialog.getWindow();
            Intrinsics.checkNotNull(window);
            Snackbar.make(window.getDecorView(), "Chord copied.", Snackbar.LENGTH_SHORT).show();
            return false;
        }
        Alerts.show(this, "This chord type is locked.");
        return false;
    }

    @Override
    public final boolean onConfirm() {
        // Locked chords are refused with an alert and a false result. Unlocked chords go to the
        // listener when one is set, and true is returned even when no listener is registered.
        if (SongFilters.isUnlocked(this.chord)) {
            ChordChangeListener chordChangeListener = this.listener;
            if (chordChangeListener != null) {
                chordChangeListener.onChordChanged(this.chord);
            }
            return true;
        }
        Alerts.show(this, "This chord type is locked.");
        return false;
    }

    /**
     * Refills the alternate bass spinner with one row per note in Note.allNotes plus a trailing
     * empty row for "no bass". Each note row is labelled "/" plus that bass, spelled in the
     * context of the current chord. The chord's current bass picks the selected row.
     */
    public final void populateAltBassSpinner(View view) {
        Spinner altBassSpinner = (Spinner) view.findViewById(R.id.altbass_spinner);
        Scale scale = getDocumentModel().getSelectedScale();
        NoteNameFormatter formatter = new NoteNameFormatter(scale, Settings.Companion.getInstance());
        // a trailing null entry stands for "no alternate bass"
        List noneOption = Collections.singletonList(null);
        List<Note> notes = CollectionsKt.plus(Note.allNotes, noneOption);
        int collectionSizeOrDefault = CollectionsKt.collectionSizeOrDefault(notes, 10);
        ArrayList<Object> altBasses = new ArrayList<>(collectionSizeOrDefault);
        for (Note it : notes) {
            Object name;
            if (it == null) {
                name = "";
            } else {
                // Tries the current chord with this note as its bass, so the spelling below
                // reflects the current root, type and inversion.
                Chord altBassChord = Chord.copy$default(this.chord, null, null, null, 0, 0, it, null, null, 223);
                Scale currentScale = getDocumentModel().getSelectedScale();
                Note root = altBassChord.root;
                NoteEx rootEx;
                // The root is spelled the way the selected scale spells it. It falls back to the
                // sharp spelling when there is no scale or the note is outside it.
                if (currentScale != null) {
                    rootEx = currentScale.findNoteEx(root);
                    if (rootEx == null) {
                        rootEx = root.toNoteExSharp();
                    }
                } else {
                    rootEx = root.toNoteExSharp();
                }
                List castNotes = altBassChord.formula().formula.stackNotesEx(rootEx);
                if (altBassChord.inversion != 0) {
                    // inverted chords move the lower notes up an octave
                    List upperNotes = CollectionsKt.slice(castNotes,
                        RangesKt.until(altBassChord.inversion, altBassChord.notes().size()));
                    Iterable lowerNotes = CollectionsKt.slice(castNotes, RangesKt.until(0, altBassChord.inversion));
                    ArrayList shiftedNotes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(lowerNotes, 10));
                    for (CastNoteEx castNote : (Iterable<CastNoteEx>) lowerNotes) {
                        shiftedNotes.add(castNote.shiftOctave(1));
                    }
                    castNotes = CollectionsKt.plus(shiftedNotes, upperNotes);
                }
                ArrayList<NoteEx> chordNotes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(castNotes, 10));
                Iterator iterator = castNotes.iterator();
                while (iterator.hasNext()) {
                    chordNotes.add(((CastNoteEx) iterator.next()).noteEx);
                }
                Note altBass = altBassChord.bass;
                NoteEx altBassEx;
                if (altBass != null) {
                    altBassEx = null;
                    // A bass that is already a chord member reuses that member's spelling, so an
                    // Eb chord tone is never relabelled D#.
                    for (NoteEx chordNote : chordNotes) {
                        if (chordNote.note == altBass) {
                            altBassEx = chordNote;
                            break;
                        }
                    }
                    // Otherwise the scale's spelling is used if it has one. A natural note has no
                    // accidental to choose and takes the sharp form.
                    if (altBassEx == null) {
                        if (currentScale != null) {
                            altBassEx = currentScale.findNoteEx(altBass);
                        } else {
                            altBassEx = null;
                        }
                        if (altBassEx == null) {
                            if (altBass.isNatural()) {
                                altBassEx = altBass.toNoteExSharp();
                            } else {
                                // spell the bass like the majority of the chord's accidentals
                                int flatCount = 0;
                                for (NoteEx chordNote : chordNotes) {
                                    // The check ++flatCount < 0 throws only on int overflow;
                                    // otherwise the loop just counts flat tones.
                                    if (chordNote.accidental.isFlat() && ++flatCount < 0) {
                                        CollectionsKt.throwCountOverflow();
                                        throw null;
                                    }
                                }
                                int sharpCount = 0;
                                for (NoteEx chordNote : chordNotes) {
                                    if (chordNote.accidental.isSharp() && ++sharpCount < 0) {
                                        CollectionsKt.throwCountOverflow();
                                        throw null;
                                    }
                                }
                                if (flatCount > sharpCount) {
                                    altBassEx = altBass.toNoteExFlat();
                                } else {
                                    altBassEx = altBass.toNoteExSharp();
                                }
                            }
                        }
                    }
                } else {
                    altBassEx = null;
                }
                if (altBassEx != null) {
                    CollectionsKt.plus(chordNotes, altBassEx);
                }
                // Throws if altBassEx is still null, for instance when the copied chord carries no
                // bass.
                Intrinsics.checkNotNull(altBassEx);
                String label = "/" + formatter.getNoteExName(altBassEx);
                Context context = requireContext();
                // Every note row gets the same four-space padding and padlock image, at the third
                // padded character, that locked chord types get.
                SpannableString span = new SpannableString(label + "    ");
                span.setSpan(new ImageSpan(context, R.drawable.ic_baseline_lock_16), label.length() + 2, label.length() + 3, 0);
                name = span;
            }
            altBasses.add(name);
        }

        // notes ends with the null entry, so a chord without a bass selects the empty last row.
        // That row is index 12 if Note.allNotes holds twelve notes.
        int altBassIdx = notes.indexOf(this.chord.bass);
        Spinner altBassSpinner2 = altBassSpinner;
        Intrinsics.checkNotNullExpressionValue(altBassSpinner2, "altBassSpinner");
        Typeface pianoTypeface = SuggesterApplication.Companion.getInstance().fonts.getTypeface();
        Context context = altBassSpinner2.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "spinner.context");
        ArrayAdapter adapter = new TypefaceSpinnerAdapter(context, pianoTypeface);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.addAll(altBasses);
        altBassSpinner2.setAdapter(adapter);
        altBassSpinner2.setSelection(altBassIdx);

        // Picking the empty last row passes null as the bass of the copied chord.
        Function1<Integer, Unit> altBassListener = index -> {
            Note selectedNote = notes.get(index);
            this.chord = Chord.copy$default(this.chord, null, null, null, 0, 0, selectedNote, null, null, 223);
            updateChordViews(view);
            return Unit.INSTANCE;
        };
        altBassSpinner2.setOnItemSelectedListener(new ItemSelectedListener(altBassListener));
    }

    /**
     * Recomputes the chord symbol, the member list and the piano keys from the current chord and
     * the selected scale, and runs after every spinner change. The piano notes come from
     * RenderedChord using the document instrument's category. A missing pianoView throws rather
     * than being skipped.
     */
    public final void updateChordViews(View view) {
        RomanNumeralRenderer renderer = new RomanNumeralRenderer(
            getDocumentModel().getSelectedScale(), Settings.Companion.getInstance());

        TextView chordName = view.findViewById(R.id.chord_name);
        chordName.setTypeface(SuggesterApplication.Companion.getInstance().fonts.getTypeface());
        chordName.setText(ChordFormatter.toSpanned(RomanNumeralRenderer.chordSymbol(renderer, this.chord)));

        TextView chordMembers = view.findViewById(R.id.chord_members);
        chordMembers.setTypeface(SuggesterApplication.Companion.getInstance().fonts.getTypeface());
        chordMembers.setText(ChordFormatter.toSpanned(renderer.noteList(this.chord)));

        PianoView pianoView = this.pianoView;
        if (pianoView != null) {
            pianoView.setPlayedNotes(RenderedChord.Factory.create(this.chord,
                getDocumentModel().getSelectedScale(),
                getDocumentModel().document.instrument.category,
                0,
                Settings.Companion.getInstance()));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("pianoView");
            throw null;
        }
    }

    /**
     * Callback for the confirmed chord. onConfirm calls it only for unlocked chords.
     */
    public interface ChordChangeListener {
        void onChordChanged(Chord changedChord);
    }

    /**
     * The list behind the chord type spinner; its order defines the spinner positions.
     */
    public final ArrayList chordTypes;
    /**
     * May stay null, in which case onConfirm still returns true for unlocked chords without
     * notifying anyone.
     */
    public ChordChangeListener listener;
    /**
     * Created in createContentView. updateChordViews throws while it is null.
     */
    public PianoView pianoView;
    /**
     * The chord being edited, shared by all spinner listeners. Each listener replaces it with a
     * changed copy.
     */
    public Chord chord;

    public static final int DEFAULT_INDEX = 0;
}
