/*
 * Builds a list of the scales that fit the chords of the current song. onViewCreated gathers the
 * chords from the song's ChordEvents, scores each representative scale against them, and keeps
 * scores of at least 0.8. It sorts what remains and hands it to a ScaleAdapter with this fragment
 * as listener. Row callbacks come back through onScaleSelected, which sets the song's scale when
 * isUnlocked allows it, and onAccessoryClick, which plays the scale. When shown as a dialog, the
 * window is stretched to fill the screen.
 */
package app.detector;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.song.ChordEvent;
import com.seldavel.music2.song.SongItem;
import com.seldavel.suggester.lite.R;

import app.editor.DocumentFragment;
import app.palette.MatchedScaleComparator;
import app.palette.ScaleMatching;
import app.common.SongFilters;
import app.mutex.ConfirmDialog;
import ui.Alerts;
import app.ui2.ClickHandler;
import localization.LocalizedString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ScaleDetectorFragment extends DocumentFragment implements ScaleViewHolder.ScaleListener {
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_scaledetector, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        ((Toolbar) view.findViewById(R.id.toolbar)).setNavigationOnClickListener(new ClickHandler(8, this));
        ScaleMatching.ScaleMatchingCompanion companion = ScaleMatching.Companion;
        // Song order is kept. Other item kinds and ChordEvents whose chord is null are skipped, so
        // a song without chords yields an empty list.
        Iterable iterable = getSongModel().song.items;
        ArrayList arrayList = new ArrayList();
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            SongItem item = (SongItem) it.next();
            Chord chord = item instanceof ChordEvent ? ((ChordEvent) item).chord : null;
            if (chord != null) {
                arrayList.add(chord);
            }
        }
        companion.getClass();
        LocalizedString title = ScaleMatching.BestMatchesTitleHolder.bestMatches;
        ScaleMatching.MutableMatchedScaleGroup group = new ScaleMatching.MutableMatchedScaleGroup(title);
        Scale.Companion.getClass();
        for (Scale scale : (List<Scale>) Scale.Companion.getRepresentativeScales()) {
            ScaleMatching.MatchedScale matchedScale = new ScaleMatching.MatchedScale(scale, arrayList);
            // Written as a negated less-than, so exactly 0.8 is kept, 0.79 is dropped, and a NaN
            // ratio would also be kept.
            if (!(matchedScale.matchingRatio < 0.8d)) {
                group.items.add(matchedScale);
            }
        }
        List items = group.items;
        // Lists of zero or one entries are left as they are; otherwise the order comes from
        // MatchedScaleComparator.
        if (items.size() > 1) {
            MatchedScaleComparator comparator = new MatchedScaleComparator<>();
            if (items.size() > 1) {
                Collections.sort(items, comparator);
            }
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.scales_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The adapter holds this same group object, so its rows are the filtered, sorted list
        // built above.
        recyclerView.setAdapter(new ScaleAdapter(group, this));
        // 1 is DividerItemDecoration.VERTICAL, matching the default vertical LinearLayoutManager;
        // the theme wrapper lets the divider resolve its drawable from AppTheme.
        recyclerView.addItemDecoration(new DividerItemDecoration(new ContextThemeWrapper(view.getContext(), R.style.AppTheme), 1));
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // -1 is MATCH_PARENT for both width and height. The step is skipped when there is
                // no dialog or the dialog has no window.
                window.setLayout(-1, -1);
            }
        }
    }

    @Override
    public final void onScaleSelected(Scale scale) {
        // The scale goes to the song model and dismiss() runs only when isLocked returns true. Otherwise
        // the alert is shown and nothing is edited.
        if (SongFilters.isUnlocked(scale)) {
            getSongModel().requestSetScale(scale, new ConfirmDialog(requireContext()));
            dismiss();
            return;
        }
        // Reached when isUnlocked returns false; the dialog stays open.
        Alerts.show(this, "This scale is locked.");
    }

    @Override
    public final void onAccessoryClick(Scale scale) {
        // Only plays the scale through the view model; the dialog and the song stay unchanged.
        getViewModel().playScale(scale);
    }
}
