package elbefen;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import app.alteration2.FragmentAttachListener;
import app.common.SongFilters;
import app.editor.DocumentFragment;
import app.palette.ScaleGroup;
import app.scale.ScaleDialogFragment;
import app.scale.ui.ScaleCellView;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.scale.ScaleType;
import com.seldavel.suggester.lite.R;
import menus.MenuClickListener;
import textinput.ClickListener;
import ui.Alerts;
import util.ChordSongs;
import views.ScaleCollectionView;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Sheet listing scales related to the document's selected scale. Cell taps and picks from the
 * fallback dialog both pass the same unlock check before anything reaches listener.
 */
public final class ElbeFenFragment extends DocumentFragment implements ScaleCellView.Callback, ScaleDialogFragment.OnScaleSelectedListener {

    public static final Companion Companion = new Companion();

    public Listener listener;

    /**
     * Receives only scales for which SongFilters.isUnlocked returned true.
     */
    public interface Listener {
        void onScaleChosen(final Scale chosenScale);
    }

    public static final class Companion {


    }

    /**
     * Result of the ScaleDialogFragment opened when no scale was selected. A locked scale only
     * shows an alert and leaves this fragment as it is. An unlocked one is passed to listener
     * before dismiss() runs.
     */
    @Override
    public void onScaleSelected(final Scale scale) {
        if(SongFilters.isUnlocked(scale)) {
            // listener may be null. The choice is then dropped, but dismiss() still runs.
            if(listener != null) {
                listener.onScaleChosen(scale);
            }
            dismiss();
        }
        else {
            Alerts.show(ElbeFenFragment.this, "This scale type is locked.");
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        getChildFragmentManager().addFragmentOnAttachListener(new FragmentAttachListener(1, this));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_borrow_scale, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Get the dialog's window.
        final Dialog dialog = getDialog();
        // Either the dialog or its window can be null. In that case the layout is left at its
        // default size.
        if(dialog != null) {
            final Window window = dialog.getWindow();
            if(window != null) {
                // Set the desired layout parameters. In this case, I decided to make the layout
                // to have the same width and height as the screen.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        final Scale currentScale = getDocumentModel().getSelectedScale();
        // No related scales can be derived without a current scale. The scale picker is opened as
        // a child instead, and none of the groups below are built.
        if(currentScale == null) {
            new ScaleDialogFragment().addFragmentToChildManager(this);
            return;
        }

        // Six slots in fixed display order. Slots 0 and 1 hold null when currentScale has no
        // relative or parallel scale.
        final ScaleGroup[] groupArray = new ScaleGroup[6];
        // Parallel group
        final Scale parallelScale = currentScale.parallel();
        groupArray[0] = parallelScale != null ?
                ScaleGroup.Companion.create(Scale.ScaleLabels.parallelScaleName, CollectionsKt.listOf(parallelScale)) : null;
        // Relative group
        final Scale relativeScale = currentScale.relative();
        groupArray[1] = relativeScale != null ?
                ScaleGroup.Companion.create(Scale.ScaleLabels.relativeScaleName,
                                            CollectionsKt.listOf(relativeScale)) :
                null;
        // Dominant group
        groupArray[2] = ScaleGroup.Companion.create(Scale.ScaleLabels.dominantScaleName,
                                                    CollectionsKt.listOf(currentScale.dominant()));
        // Sub-dominant group
        groupArray[3] = ScaleGroup.Companion.create(Scale.ScaleLabels.subdominantScaleName,
                                                    CollectionsKt.listOf(currentScale.subdominant()));
        // Parallel modes group
        final Scale relativeForModes = currentScale.relative();
        final ArrayList<ScaleType> modeTypes = new ArrayList<>();
        // Same-tonic modes exclude the current type and the relative's type, which is also the
        // type of the parallel scale that already appears in slot 0.
        for (final ScaleType type : ScaleType.diatonicScales) {
            if (type != currentScale.getType() && type != (relativeForModes != null ? relativeForModes.getType() : null)) {
                modeTypes.add(type);
            }
        }
        final ArrayList<Scale> modeScales = new ArrayList<>(modeTypes.size());
        for (final ScaleType type : modeTypes) {
            modeScales.add(new Scale(currentScale.getNoteEx(), type));
        }
        groupArray[4] = ScaleGroup.Companion.create(Scale.ScaleLabels.parallelModesName, modeScales);
        // Parallel scales group
        final ArrayList<ScaleType> otherTypes = new ArrayList<>();
        // The current type is skipped so the sheet never offers the scale that is already
        // selected.
        for (final ScaleType type : ScaleType.otherScales) {
            if (type != currentScale.getType()) {
                otherTypes.add(type);
            }
        }
        final ArrayList<Scale> otherScales = new ArrayList<>(otherTypes.size());
        for (final ScaleType type : otherTypes) {
            otherScales.add(new Scale(currentScale.getNoteEx(), type));
        }
        groupArray[5] = ScaleGroup.Companion.create(Scale.ScaleLabels.parallelScalesName, otherScales);
        final List<ScaleGroup> groups = CollectionsKt.listOfNotNull(groupArray);


        final ScaleCollectionView collectionView = new ScaleCollectionView(view.getContext());
        collectionView.setGroups(groups, currentScale, this);
        ((FrameLayout)view.findViewById(R.id.scale_collectionview)).addView(collectionView);

        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        // On click of the left-arrow in the upper left of the toolbar.
        toolbar.setNavigationOnClickListener(new ClickListener(4, this));

        // 2 is SHOW_AS_ACTION_ALWAYS; the item opens the scale picker (MenuClickListener 6).
        toolbar.getMenu().add("Others").setShowAsAction(2);
        toolbar.setOnMenuItemClickListener(new MenuClickListener(6, this));
    }

    /**
     * A dismiss gesture only plays the cell's scale. Nothing is chosen and the fragment stays
     * open.
     */
    @Override
    public void onDismissed(final ScaleCellView scaleCellView) {
        getViewModel().playScale(scaleCellView.getScale());
    }

    /**
     * Same rules as onScaleSelected: locked scales alert, unlocked ones go to listener and then
     * dismiss().
     */
    @Override
    public void onSelected(final ScaleCellView scaleCellView) {
        if(SongFilters.isUnlocked(scaleCellView.getScale())) {
            if(listener != null) {
                listener.onScaleChosen(scaleCellView.getScale());
            }
            dismiss();
        }
        else {
            Alerts.show(ElbeFenFragment.this, "This scale type is locked.");
        }
    }
}
