/*
 * Holds one row view of the pattern list and declares the callback through which a row's click and
 * menu listeners reach the screen's play, copy and add-to-song actions.
 */
package app.cyrero;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.seldavel.suggester.lite.R;

import patterns.ClassicPattern;

import kotlin.jvm.internal.Intrinsics;

public final class PatternViewHolder extends RecyclerView.ViewHolder {
    public static final Companion Companion = new Companion();

    public static final class Companion {
    }

    public PatternViewHolder(RecyclerView recyclerView) {
        // The cell is inflated with the list as parent for its layout parameters but is not
        // attached, because RecyclerView attaches rows itself.
        super(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.cell_cyrero, recyclerView, false));
        Intrinsics.checkNotNullParameter(recyclerView, "viewGroup");
        Companion.getClass();
        Intrinsics.checkNotNullExpressionValue(this.itemView, "from(viewGroup.context)\n\u2026ession, viewGroup, false)");
    }

    public interface PatternCallback {
        void addPatternToSong(ClassicPattern classicPattern);

        void copyPattern(ClassicPattern classicPattern);

        void playPattern(ClassicPattern classicPattern);
    }
}
