/*
 * Lets the user pick a transposition from -12 to +12 semitones in a spinner and reports it on
 * confirm. The constructor presets the choice to the middle of the range. createContentView builds
 * one label per semitone, adds the transposed scale's short name when the document model has a
 * selected scale, and restores the current choice. The spinner listener maps each position back to
 * a semitone in selectedSemitone, and onConfirm hands that value to listener.
 */
package app.transpose;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import app.editor.ConfirmationDialogFragment;
import app.prefs.Settings;
import app.spinner.ItemSelectedListener;
import app.spinner.TypefaceSpinnerAdapter;
import app.viewmodel.ClipboardHelper;

import com.seldavel.music2.scale.Scale;
import com.seldavel.suggester.lite.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

public final class TransposeDialog extends ConfirmationDialogFragment {
    public interface TransposeListener {
        void onTranspose(int semitones);
    }

    /**
     * The range is inclusive, so it holds 25 values, and spinner position p stands for -12 + p.
     */
    public final IntRange semitones = new IntRange(-12, 12);
    /**
     * Written by the spinner listener and read by onConfirm; the field outlives the view, so a
     * rebuilt spinner starts at the last choice.
     */
    public int selectedSemitone;
    public TransposeListener listener;

    public TransposeDialog() {
        super("Cancel", "Transpose", 4);
        int size;
        // IntRange is not a Collection, so the size is counted by iterating, with a guard against
        // passing Integer.MAX_VALUE: 25, then -12 + 25 / 2 = 0.
        if ((Object) semitones instanceof Collection) {
            size = ((Collection<?>) (Object) semitones).size();
        } else {
            size = 0;
            final IntIterator iterator = semitones.iterator();
            while (iterator.hasNext()) {
                iterator.next();
                if (++size < 0) {
                    CollectionsKt.throwCountOverflow();
                    throw null;
                }
            }
        }
        // Starts at the middle of the range
        selectedSemitone = semitones.getFirst() + size / 2;
    }

    @Override
    public final View createContentView() {
        final View view = getLayoutInflater().inflate(R.layout.fragment_transposition, null);

        final var scale = getDocumentModel().getSelectedScale();
        final List<CharSequence> options;
        // Without a selected scale the labels are plain offsets; with one, each label also names
        // the transposed scale.
        if (scale == null) {
            // collectionSizeOrDefault only sets the initial capacity, 10 for a range that is not a
            // collection; the list grows to 25.
            options = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(semitones, 10));
            final IntIterator iterator = semitones.iterator();
            while (iterator.hasNext()) {
                final int semitone = iterator.nextInt();
                // Positives get a plus sign and negatives keep their own minus: -3 gives "-3", 0
                // gives "0", 5 gives "+5".
                options.add(semitone > 0 ? "+" + semitone : String.valueOf(semitone));
            }
        } else {
            options = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(semitones, 10));
            final IntIterator iterator = semitones.iterator();
            while (iterator.hasNext()) {
                final int semitone = iterator.nextInt();
                final var newScale = scale.transpose(semitone);
                final Settings settings = Settings.Companion.getInstance();
                final var newScaleName = new ClipboardHelper(settings).describeScaleShort(newScale);
                // Labels read "+2 : " or "-1 : " followed by the short name of the scale moved by
                // that many semitones.
                options.add(semitone > 0 ? "+" + semitone + " : " + newScaleName : semitone + " : " + newScaleName);
            }
        }

        final Spinner sp = view.findViewById(R.id.semitone_spinner);
        // Turns the semitone back into a position: 0 - (-12) = 12, the middle entry.
        final int selection = selectedSemitone - semitones.getFirst();
        final Context context = sp.getContext();
        final ArrayAdapter adapter = new TypefaceSpinnerAdapter(context, null);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.addAll(options);
        sp.setAdapter(adapter);
        sp.setSelection(selection);

        sp.setOnItemSelectedListener(
                new ItemSelectedListener(
                        (position) -> {
                            // The lambda receives the position boxed as a Number. IntRange is not
                            // a List, so the walk below finds the index-th value; for example,
                            // index 14 gives -12 + 14 = 2. A negative index throws at once, and an
                            // index above 24 throws after the walk.
                            final int index = ((Number) position).intValue();
                            final IntRange range = semitones;
                            final Object item;
                            if ((Object) range instanceof List) {
                                item = ((List<?>) (Object) range).get(index);
                            } else {
                                final IndexOutOfBoundsException indexError = new IndexOutOfBoundsException(
                                        "Collection doesn't contain element at index " + index + '.');
                                if (index < 0) {
                                    throw indexError;
                                }
                                final IntIterator iterator = range.iterator();
                                int i = 0;
                                while (iterator.hasNext()) {
                                    final int value = iterator.nextInt();
                                    if (index == i) {
                                        selectedSemitone = value;
                                        return Unit.INSTANCE;
                                    }
                                    i++;
                                }
                                throw indexError;
                            }
                            selectedSemitone = ((Number) item).intValue();
                            return Unit.INSTANCE;
                        }
                )
        );

        return view;
    }

    @Override
    public final boolean onConfirm() {
        // Read once into a local; with no listener set nothing is reported, yet the method still
        // returns true.
        final var transposeListener = listener;
        if (transposeListener != null) {
            transposeListener.onTranspose(selectedSemitone);
        }
        return true;
    }
}
