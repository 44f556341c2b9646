/*
 * Dialog for choosing a time signature, with a glyph preview and two spinners filled from
 * TimeSignature.validNumerators and validDenominators. Each spinner selection builds a new
 * TimeSignature that keeps the other part of the current value, and passes it to setTimeSignature,
 * which stores it and redraws the preview. onConfirm hands the latest value to the listener.
 * setTimeSignature writes to timeSignatureTextView, so it can only run after createContentView has
 * assigned that view.
 */
package ui.timesignature;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import app.editor.ConfirmationDialogFragment;
import app.spinner.ItemSelectedListener;
import app.spinner.TypefaceSpinnerAdapter;

import com.seldavel.music2.timesignature.TimeSignature;
import com.seldavel.suggester.android.SuggesterApplication;
import com.seldavel.suggester.lite.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import notation2.GlyphTables;

public final class TimeSignatureFragment extends ConfirmationDialogFragment {

    public interface OnTimeSignatureChangeListener {
        void onTimeSignatureSelected(TimeSignature newTimeSignature);
    }

    public final void setTimeSignature(TimeSignature value) {
        // Numerator digits are looked up in prefixedNumeralGlyphs and denominator digits in
        // numeralGlyphs, both by digit value. For 12/8 the text is the leading glyph, then
        // prefixedNumeralGlyphs entry 1, no denominator tens glyph, the separator,
        // prefixedNumeralGlyphs entry 2, numeralGlyphs entry 8, and the trailing dashes.
        timeSignature = value;
        // Tens digits first, then the units digits after the separator.
        timeSignatureTextView.setText("\uE050" +
                (value.numerator >= 10 ? GlyphTables.prefixedNumeralGlyphs.get(value.numerator / 10) : "") +
                (value.denominator >= 10 ? GlyphTables.numeralGlyphs.get(value.denominator / 10) : "") +
                "-" +
                GlyphTables.prefixedNumeralGlyphs.get(value.numerator % 10) +
                GlyphTables.numeralGlyphs.get(value.denominator % 10) +
                "--");
    }

    public OnTimeSignatureChangeListener listener;
    public TextView timeSignatureTextView;
    public TimeSignature timeSignature;

    public TimeSignatureFragment() {
        super(null, null, 7);
        // Placeholder until createContentView replaces it with the song's time signature.
        timeSignature = TimeSignature.commonTime;
    }

    @Override
    public final View createContentView() {
        View view = getLayoutInflater().inflate(R.layout.fragment_timesignature, null);

        timeSignatureTextView = view.findViewById(R.id.timesignature_textview);
        // The preview's glyph strings are drawn in the application's typeface.
        timeSignatureTextView.setTypeface(SuggesterApplication.Companion.getInstance().fonts.getTypeface());
        // Seeding from the song here means the selected spinner indices below are taken from the
        // song's current value.
        setTimeSignature(getDocumentModel().songModel.song.timeSignature);

        Spinner numeratorSpinner = view.findViewById(R.id.numerator_spinner);

        // This only sets the initial capacity: the list's size, or 10 when the source is not a
        // Collection.
        List<String> numerators = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(TimeSignature.validNumerators, 10));
        for (Object numerator : TimeSignature.validNumerators) {
            numerators.add(String.valueOf(((Number) numerator).intValue()));
        }
        // Items were added in validNumerators order, so this list index is also the adapter row.
        int selectedNumeratorIndex = TimeSignature.validNumerators.indexOf(timeSignature.numerator);

        ArrayAdapter<CharSequence> numeratorItemsAdapter =
                new TypefaceSpinnerAdapter(numeratorSpinner.getContext(), null);
        numeratorItemsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        numeratorItemsAdapter.addAll(numerators);

        numeratorSpinner.setAdapter(numeratorItemsAdapter);
        numeratorSpinner.setSelection(selectedNumeratorIndex);
        numeratorSpinner.setOnItemSelectedListener(new ItemSelectedListener(index -> {
            // The row index maps back to the numeric value, and the current denominator is kept.
            int newNumerator = ((Number) TimeSignature.validNumerators.get(((Number) index).intValue())).intValue();
            setTimeSignature(new TimeSignature(newNumerator, timeSignature.denominator));
            // The lambda is typed as a Kotlin function returning Unit.
            return Unit.INSTANCE;
        }));

        Spinner denominatorSpinner = view.findViewById(R.id.denominator_spinner);

        List<String> denominators = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(TimeSignature.validDenominators, 10));
        for (Object denominator : TimeSignature.validDenominators) {
            denominators.add(String.valueOf(((Number) denominator).intValue()));
        }
        int selectedDenominatorIndex = TimeSignature.validDenominators.indexOf(timeSignature.denominator);

        ArrayAdapter<CharSequence> denominatorItemsAdapter =
                new TypefaceSpinnerAdapter(denominatorSpinner.getContext(), null);
        denominatorItemsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        denominatorItemsAdapter.addAll(denominators);

        denominatorSpinner.setAdapter(denominatorItemsAdapter);
        denominatorSpinner.setSelection(selectedDenominatorIndex);
        denominatorSpinner.setOnItemSelectedListener(new ItemSelectedListener(index -> {
            // The chosen denominator replaces the current one, and the numerator already selected
            // is kept.
            int newDenominator = ((Number) TimeSignature.validDenominators.get(((Number) index).intValue())).intValue();
            setTimeSignature(new TimeSignature(timeSignature.numerator, newDenominator));
            return Unit.INSTANCE;
        }));

        return view;
    }

    @Override
    public final boolean onConfirm() {
        // With no listener the choice is dropped, but true is still returned.
        if (listener != null) {
            listener.onTimeSignatureSelected(timeSignature);
        }
        return true;
    }


}
