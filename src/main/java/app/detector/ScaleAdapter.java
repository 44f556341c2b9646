/*
 * Feeds a RecyclerView with one row per matched scale. Each bind reads the MatchedScale at that
 * position from the shared group and fills the holder's name, progress bar and percentage text. It
 * also shows or hides the lock icon and gives the holder the listener so its click handlers can
 * report back. The group is read live, so getItemCount and binding follow whatever the list holds
 * when the view asks.
 */
package app.detector;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldavel.music2.scale.Scale;
import com.seldavel.suggester.lite.R;

import kotlin.jvm.internal.Intrinsics;

import app.palette.ScaleMatching;
import app.prefs.Settings;
import app.viewmodel.ClipboardHelper;
import app.ui.ClickDispatcher;
import app.ui2.ClickHandler;
import app.common.SongFilters;
import kotlin.NoWhenBranchMatchedException;

public final class ScaleAdapter extends RecyclerView.Adapter {
    /**
     * Received as a mutable group that the fragment fills and sorts before constructing the
     * adapter; nothing here tells the view about later changes to it.
     */
    public final ScaleMatching.MatchedScaleGroup matches;
    public final ScaleViewHolder.ScaleListener listener;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ScaleViewHolder holder = (ScaleViewHolder) viewHolder;
        ScaleMatching.MatchedScale matchedScale = (ScaleMatching.MatchedScale) matches.items().get(position);
        // Fails fast if the group's list holds a null at this position.
        Intrinsics.checkNotNullParameter(matchedScale, "matchedScale");
        holder.scale = matchedScale.scale;
        Scale scale = matchedScale.scale;
        Settings.Companion.getClass();
        Settings prefs = Settings.InstanceHolder.getInstance();
        ClipboardHelper helper = new ClipboardHelper(prefs);
        String scaleName = helper.describeScaleShort(scale);
        ((TextView) holder.itemView.findViewById(R.id.scalename_textview)).setText(scaleName);
        // The cast truncates, so a ratio of 0.876 shows 87 and fills 87 of the bar's 100 steps.
        int percent = (int) (matchedScale.matchingRatio * 100);
        ProgressBar progressBar = (ProgressBar) holder.itemView.findViewById(R.id.percent_progressbar);
        progressBar.setMax(100);
        progressBar.setProgress(percent);
        ((TextView) holder.itemView.findViewById(R.id.percent_textview)).setText(percent + "% match");
        ((Button) holder.itemView.findViewById(R.id.accessory_button)).setOnClickListener(new ClickHandler(7, holder));
        holder.itemView.setOnClickListener(new ClickDispatcher(4, holder));
        ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.lock_imageview);
        // The flag holds the result of isUnlocked: true hides the lock icon (GONE, 8) and false
        // shows it (VISIBLE, 0).
        boolean isLocked = SongFilters.isUnlocked(scale);
        int visibility;
        if (isLocked) {
            visibility = 8;
        } else {
            if (isLocked) {
                throw new NoWhenBranchMatchedException();
            }
            visibility = 0;
        }
        imageView.setVisibility(visibility);
        // Set on every bind, like scale and both click listeners, because a recycled holder still
        // carries the values of its previous position.
        holder.callback = listener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new ScaleViewHolder(parent);
    }

    public ScaleAdapter(ScaleMatching.MutableMatchedScaleGroup matchedScaleGroup, ScaleViewHolder.ScaleListener callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.matches = matchedScaleGroup;
        this.listener = callback;
    }

    @Override
    public final int getItemCount() {
        return this.matches.items().size();
    }
}
