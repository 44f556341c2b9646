package app.spinner;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.appcompat.widget.k0_2;

import com.seldavel.music2.chord.Chord;
import com.seldavel.suggester.android.SuggesterApplication;

import text.search.l_2;

import notation2.RomanNumeralRenderer;

import rendering.ChordFormatter;
import rendering.RenderedChord;

import w8.h_2;

public final class ChordTextView extends k0_2 {
    public ChordTextView(Context context) {
        super(context, null, 0);
        SuggesterApplication.Companion.getClass();
        this.setTypeface(SuggesterApplication.Companion.getInstance().fonts.getTypeface());
        // 17 = centered
        this.setGravity(17);
        // Overlong text ends in an ellipsis instead of being clipped.
        this.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Shows the chord's Roman-numeral rendering; a null rendering clears the text and stays
     * single-line.
     */
    public final void showChord(RomanNumeralRenderer renderer, Chord chord) {
        h_2.e(chord, "chord");
        RenderedChord rendered = renderer.romanNumeral(chord, true);
        Spanned r = rendered != null ? ChordFormatter.toSpanned(rendered) : null;
        // Only text that already contains a line break may span several lines
        boolean shouldBeSingleLine = true;
        if (r != null) {
            // A non-negative result means a line break was found, allowing several lines.
            if (l_2.B0((CharSequence)r, '\n', 0, false, 2) >= 0) {
                shouldBeSingleLine = false;
            }
        }

        this.setSingleLine(shouldBeSingleLine);
        this.setText((CharSequence)r);
    }
}
