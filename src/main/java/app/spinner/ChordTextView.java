/*
 * A centered, end-ellipsized text view using the application's shared typeface that shows a chord
 * as rich text, produced by a Roman numeral renderer and then ChordFormatter.
 */
package app.spinner;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

import com.seldavel.music2.chord.Chord;
import com.seldavel.suggester.android.SuggesterApplication;


import notation2.RomanNumeralRenderer;

import rendering.ChordFormatter;
import rendering.RenderedChord;
import kotlin.jvm.internal.Intrinsics;


public final class ChordTextView extends AppCompatTextView {
    public ChordTextView(Context context) {
        super(context, null, 0);
        SuggesterApplication.Companion.getClass();
        this.setTypeface(SuggesterApplication.Companion.getInstance().fonts.getTypeface());
        // 17 = centered
        this.setGravity(17);
        this.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * The renderer may return null for a chord; the text is then cleared and the view stays
     * single-line. For example, rendered text that contains a newline turns single-line mode off,
     * so both lines show instead of one truncated line.
     */
    public final void showChord(RomanNumeralRenderer renderer, Chord chord) {
        Intrinsics.checkNotNullParameter(chord, "chord");
        RenderedChord rendered = renderer.romanNumeral(chord, true);
        Spanned r = rendered != null ? ChordFormatter.toSpanned(rendered) : null;
        // Only text that already contains a line break may span several lines
        boolean shouldBeSingleLine = true;
        if (r != null) {
            if (r.toString().indexOf('\n') >= 0) {
                shouldBeSingleLine = false;
            }
        }

        this.setSingleLine(shouldBeSingleLine);
        this.setText((CharSequence)r);
    }
}
