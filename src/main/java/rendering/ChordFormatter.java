/*
 * Walks a RenderedChord tree depth-first into one SpannableStringBuilder, appending each run's
 * text and then marking that range with spans. A vertical place is passed down the recursion,
 * starting at 0 for the baseline. Sequences hand their place on unchanged, and a pair gives 1 to
 * its top and 2 to its bottom. A run's own non-zero position overrides what it inherits.
 */
package rendering;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;

/**
 * Turns rendered rich text into Android spans: strong runs bold, highlighted and muted runs
 * coloured, raised runs superscript, lowered runs subscript, small runs smaller. A stacked pair
 * shows its top raised over its bottom lowered.
 */
public final class ChordFormatter {
    private ChordFormatter() {
    }

    public static Spanned toSpanned(RenderedChord chord) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        append(builder, chord, 0);
        return builder;
    }

    private static void append(SpannableStringBuilder builder, RenderedChord chord, int position) {
        if (chord instanceof RenderedText) {
            RenderedText run = (RenderedText) chord;
            int start = builder.length();
            builder.append(run.text);
            int end = builder.length();
            RenderedText.Style style = run.style;
            int place = style != null && style.position != 0 ? style.position : position;
            // With SPAN_EXCLUSIVE_EXCLUSIVE, a zero-length span makes setSpan throw, so an empty
            // run stops here without spans.
            if (start == end) {
                return;
            }
            if (style != null && style.weight == 1) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (style != null && style.color != 0) {
                // Color 1 is the blue tone; 2 and any other non-zero code become gray.
                int color = style.color == 1 ? Color.rgb(0x19, 0x76, 0xd2) : Color.GRAY;
                builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Only 2 lowers the run; 1, 3, 4 and any other non-zero place raise it.
            if (place == 2) {
                builder.setSpan(new SubscriptSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (place != 0) {
                builder.setSpan(new SuperscriptSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Every raised or lowered run also shrinks to 70 percent. A pair "6" over "4" with
            // plain styles comes out as a small superscript 6 followed by a small subscript 4.
            if (place != 0 || (style != null && style.size == 1)) {
                builder.setSpan(new RelativeSizeSpan(0.7f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else if (chord instanceof RenderedPair) {
            // This check comes before the generic branch because a pair's parts are also [top,
            // bottom]. Through that branch, both would inherit the outer place instead.
            RenderedPair pair = (RenderedPair) chord;
            append(builder, pair.top, 1);
            append(builder, pair.bottom, 2);
        } else {
            for (RenderedChord part : chord.parts) {
                append(builder, part, position);
            }
        }
    }
}
