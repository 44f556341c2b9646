/*
 * Shows a full-screen set of scales related to the document's selected scale and passes the one
 * the user picks to scaleListener. onViewCreated requires a selected scale. It builds groups for
 * the parallel, relative, dominant and subdominant scales, plus other scales that lack at most two
 * of the current scale's notes, and hands them to a ScaleCollectionView. A cell pick and a pick
 * from the ScaleDialogFragment opened by the Others item go through the same unlock check, then
 * the listener is told and the dialog closes. The cell's onDismissed callback plays that cell's
 * scale through the view model.
 */
package modulation;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import app.scale.ui2.FragmentAttachListener;
import com.seldavel.music2.note.Note;
import com.seldavel.music2.scale.Scale;
import com.seldavel.suggester.lite.R;
import app.common.SongFilters;
import app.editor.DocumentFragment;
import kotlin.jvm.internal.Intrinsics;
import app.ui.ClickDispatcher;
import app.palette.ScaleGroup;
import app.palette.Settings;
import app.scale.ui.ScaleCellView;
import app.scale.ScaleDialogFragment;
import ui.Alerts;
import views.ScaleCollectionView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;

/**
 * Dialog showing scale modulation options: dominant, subdominant, relative,
 * parallel, and other related scales.
 */
public final class ModulationDialog extends DocumentFragment implements ScaleCellView.Callback, ScaleDialogFragment.OnScaleSelectedListener {
    public static final Defaults Companion = new Defaults();

    /**
     * A single-method callback that receives the chosen scale.
     */
    public interface ScaleSelectionListener {
        void applyScale(Scale scale);
    }

    /**
     * May be null; a selection is then not applied, though dismiss() still runs.
     */
    public ScaleSelectionListener scaleListener;

    @Override
    public final void onSelected(ScaleCellView view) {
        // A locked scale type is never applied: the user gets an alert and dismiss() is not called.
        if (SongFilters.isUnlocked(view.getScale())) {
            ScaleSelectionListener listener = this.scaleListener;
            if (listener != null) {
                listener.applyScale(view.getScale());
            }
            dismiss();
        } else {
            Alerts.show(this, "This scale type is locked.");
        }
    }

    @Override
    public final void onDismissed(ScaleCellView view) {
        getViewModel().playScale(view.getScale());
    }

    /**
     * This has the same rule as onSelected: a locked scale shows the alert and leaves the dialog
     * open.
     */
    @Override
    public final void onScaleSelected(Scale scale) {
        if (SongFilters.isUnlocked(scale)) {
            ScaleSelectionListener listener = this.scaleListener;
            if (listener != null) {
                listener.applyScale(scale);
            }
            dismiss();
        } else {
            Alerts.show(this, "This scale type is locked.");
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // This is registered in onAttach, before onViewCreated sets up the Others item, so it is
        // in place before that item can attach a child fragment.
        getChildFragmentManager().addFragmentOnAttachListener(new FragmentAttachListener(this, 1));
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // -1 is MATCH_PARENT for both width and height, so the dialog window fills the
                // screen.
                window.setLayout(-1, -1);
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // n18 stays 1 only when no scale is selected, and that case throws
        // IllegalArgumentException; the later checkNotNull calls rely on this.
        int n18 = 1;
        if (getDocumentModel().getSelectedScale() != null) {
            n18 = 0;
        }
        if (n18 != 0) {
            String message = "see canShowGiven()".toString();
            throw new IllegalArgumentException(message);
        }

        // The view is built in code and placed inside the layout's FrameLayout placeholder.
        ScaleCollectionView collectionView = new ScaleCollectionView(view.getContext());
        FrameLayout layout = view.findViewById(R.id.scale_collectionview);
        layout.addView(collectionView);

        Scale selectedScale = getDocumentModel().getSelectedScale();
        Intrinsics.checkNotNull(selectedScale);
        Scale currentScale = selectedScale;

        // Build the scale groups; missing related scales leave an empty slot
        Settings preferences = app.prefs.Settings.Companion.getInstance();

        // Slots 0 to 3 hold the parallel, relative, dominant and subdominant groups, and slot 4
        // holds the remaining related scales.
        ScaleGroup[] groups = new ScaleGroup[5];

        Scale group;

        // parallel() and relative() are null-checked and leave their slot null when absent, while
        // dominant() and subdominant() are wrapped without a check.
        group = currentScale.parallel();
        groups[0] = group != null ?
                ScaleGroup.ScaleGroupFactory.create(
                        Scale.ScaleLabels.parallelScaleName,
                        CollectionsKt.listOf(group)) :
                null;

        group = currentScale.relative();
        groups[1] = group != null ?
                ScaleGroup.ScaleGroupFactory.create(
                        Scale.ScaleLabels.relativeScaleName,
                        CollectionsKt.listOf(group)) :
                null;

        groups[2] = ScaleGroup.ScaleGroupFactory.create(
                Scale.ScaleLabels.dominantScaleName,
                CollectionsKt.listOf(currentScale.dominant()));

        groups[3] = ScaleGroup.ScaleGroupFactory.create(
                Scale.ScaleLabels.subdominantScaleName,
                CollectionsKt.listOf(currentScale.subdominant()));

        // These scales are left out of the others group, and listOfNotNull drops a null relative.
        // The parallel scale is not in this list, so it can also appear among the others if it
        // passes the note test.
        List<Scale> used = CollectionsKt.listOfNotNull(new Scale[]{
                currentScale,
                currentScale.relative(),
                currentScale.dominant(),
                currentScale.subdominant()
        });

        Iterable<Scale> source;
        boolean hideEnharmonics = preferences.isHidingEnharmonicScales();
        // With inconvenient enharmonic scales hidden, only representative scales are scanned;
        // otherwise every scale is.
        if (hideEnharmonics) {
            source = Scale.Companion.getRepresentativeScales();
        } else {
            if (hideEnharmonics) {
                throw new kotlin.NoWhenBranchMatchedException();
            }
            source = Scale.Companion.getAllScales();
        }
        List<Scale> others = new ArrayList<Scale>();

        // Only current-scale notes missing from the candidate count, and extra candidate notes do
        // not. With a seven-note current scale, a candidate lacking two of them is kept, while one
        // lacking three is rejected as soon as the third miss is counted.
        for (Scale candidate : source) {
            boolean addScale;
            if (!used.contains(candidate)) {
                // Keep scales missing at most two notes of the current scale
                Iterator<Note> iterator = currentScale.notes.iterator();
                int difference = 0;
                while (true) {
                    boolean count;
                    if (iterator.hasNext()) {
                        Note note = iterator.next();
                        if (candidate.notes.contains(note)) {
                            continue;
                        }
                        difference++;
                        if (difference <= 2) {
                            continue;
                        }
                        count = false;
                    } else {
                        count = true;
                    }
                    if (count) {
                        addScale = true;
                        break;
                    } else {
                        addScale = false;
                        break;
                    }
                }
            } else {
                addScale = false;
            }

            if (addScale) {
                others.add(candidate);
            }
        }

        // The group is built from the filtered list even when that list is empty.
        groups[4] = ScaleGroup.ScaleGroupFactory.create(
                Scale.ScaleLabels.otherRelatedScalesName,
                others);

        // Null slots are dropped and the slot order is kept; with no parallel scale, the list has
        // four groups starting with relative.
        List<ScaleGroup> groupList = CollectionsKt.listOfNotNull(groups);
        Scale shownScale = getDocumentModel().getSelectedScale();
        Intrinsics.checkNotNull(shownScale);
        // This dialog is passed as the ScaleCellView.Callback, whose methods here are onSelected
        // and onDismissed.
        collectionView.setGroups(
                groupList,
                shownScale,
                this);

        Toolbar toolbar = view.findViewById(R.id.toolbar);

        toolbar.setNavigationOnClickListener(
                new ClickDispatcher(2, this));

        MenuItem item = toolbar.getMenu().add("Others");

        // 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, so Others stays on the toolbar instead of the
        // overflow menu.
        item.setShowAsAction(2);
        // Kind 0 makes MenuItemAction attach a new ScaleDialogFragment as a child of this dialog.
        item.setOnMenuItemClickListener(new MenuItemAction(0, this));
    }

    public static final class Defaults {

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_modulation, container, false);

        return view;
    }
}
