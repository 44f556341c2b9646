/*
 * Holds one inflated cell_detectedscale row plus the scale and listener that ScaleAdapter assigns
 * on each bind; both fields stay null until the first bind.
 */
package app.detector;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.seldavel.music2.scale.Scale;
import com.seldavel.suggester.lite.R;

import kotlin.jvm.internal.Intrinsics;

public final class ScaleViewHolder extends RecyclerView.ViewHolder {
    public static final ScaleViewHolderCompanion Companion = new ScaleViewHolderCompanion();
    public ScaleListener callback;
    public Scale scale;

    public static final class ScaleViewHolderCompanion {
    }

    /**
     * Implemented by ScaleDetectorFragment, which sets the song's scale in onScaleSelected and
     * plays it in onAccessoryClick.
     */
    public interface ScaleListener {
        void onScaleSelected(Scale scale);

        void onAccessoryClick(Scale scale);
    }

    public ScaleViewHolder(ViewGroup viewGroup) {
        super(inflate(viewGroup));
    }

    private static View inflate(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        // attachToRoot is false because RecyclerView attaches row views itself; the parent still
        // supplies the layout params.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_detectedscale, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(viewGroup.context)\n\u2026dscale, viewGroup, false)");
        return inflate;
    }
}
