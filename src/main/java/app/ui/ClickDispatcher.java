/*
 * Routes a View click to one of eleven actions chosen by an integer code fixed at construction,
 * applying it to the object stored with that code. Codes 0, 1, 2, 6 and 8 dismiss a dialog
 * fragment, 5 finishes a settings activity, and 3, 4, 7 and 9 hand off to playback or to a
 * callback. Any other code fills a suggestion list with every chord group. Both fields are final,
 * so one instance always performs the same action. The target must be of the class its code casts
 * to, or the click throws ClassCastException.
 */
package app.ui;

import android.view.View;

import app.collection.ChordCollectionView;
import app.collection.ChordSection;
import app.detector.ScaleViewHolder;
import app.scale.ScaleDialogFragment;
import app.scale.ui2.CustomScaleFragment;
import app.songlist.viewholder.SongItemViewHolder;
import app.ui.chord.ChordCellView;
import alvivio.ChordGroup;
import com.seldavel.music2.scale.Scale;
import com.seldavel.suggester.android.settings.app.ApplicationSettingsActivity;
import androidx.fragment.app.DialogFragment;
import localization.LocalizedString;
import modulation.ModulationDialog;
import settings.document.DocumentSettingsDialogFragment;
import suggestion.SuggestionFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Any int is accepted, and values outside 0–9 all fall through to the default branch, so they
     * all reset the suggestion list.
     */
    public final int kind;
    /**
     * Receiver of the action, cast in onClick to the type its kind expects, so a mismatched
     * pairing fails only when clicked, not at construction.
     */
    public final Object target;

    public ClickDispatcher(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        // kind selects which screen's click handling this listener performs on target
        switch (this.kind) {
            case 0:
                CustomChordFragment customChordFragment = (CustomChordFragment) this.target;
                // Each branch checks its target with this Kotlin runtime helper, so a null target
                // throws on click before any action runs.
                Intrinsics.checkNotNullParameter(customChordFragment, "this$0");
                customChordFragment.dismiss();
                return;
            case 1:
                CustomScaleFragment customScaleFragment = (CustomScaleFragment) this.target;
                Intrinsics.checkNotNullParameter(customScaleFragment, "this$0");
                customScaleFragment.dismiss();
                return;
            case 2:
                ModulationDialog modulationDialog = (ModulationDialog) this.target;
                Intrinsics.checkNotNullParameter(modulationDialog, "this$0");
                modulationDialog.dismiss();
                return;
            case 3:
                ScaleDialogFragment scaleDialogFragment = (ScaleDialogFragment) this.target;
                Intrinsics.checkNotNullParameter(scaleDialogFragment, "this$0");
                // Plays the scale held by the dialog through the dialog's view model, and the
                // dialog stays open.
                scaleDialogFragment.getViewModel().playScale(scaleDialogFragment.scale);
                return;
            case 4:
                ScaleViewHolder scaleViewHolder = (ScaleViewHolder) this.target;
                Intrinsics.checkNotNullParameter(scaleViewHolder, "this$0");
                // A null callback makes the click a no-op, but a set callback with an unset scale
                // throws, since the lateinit check runs only when a listener exists.
                ScaleViewHolder.ScaleListener callback = scaleViewHolder.callback;
                if (callback != null) {
                    Scale scale = scaleViewHolder.scale;
                    if (scale == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("scale");
                        throw null;
                    }
                    callback.onAccessoryClick(scale);
                    return;
                }
                return;
            case 5:
                ApplicationSettingsActivity applicationSettingsActivity = (ApplicationSettingsActivity) this.target;
                Intrinsics.checkNotNullParameter(applicationSettingsActivity, "this$0");
                applicationSettingsActivity.finish();
                return;
            case 6:
                DocumentSettingsDialogFragment documentSettingsDialogFragment = (DocumentSettingsDialogFragment) this.target;
                Intrinsics.checkNotNullParameter(documentSettingsDialogFragment, "this$0");
                documentSettingsDialogFragment.dismiss();
                return;
            case 7:
                ChordCellView chordCellView = (ChordCellView) this.target;
                Intrinsics.checkNotNullParameter(chordCellView, "this$0");
                ChordCellView.ChordCellCallback chordCellCallback = chordCellView.callback;
                if (chordCellCallback != null) {
                    // A click is reported to the callback as a drag end, and in
                    // CustomChordFragment that plays the current chord.
                    chordCellCallback.onDragEnded(chordCellView);
                    return;
                }
                return;
            case 8:
                DialogFragment infoDialogFragment = (DialogFragment) this.target;
                Intrinsics.checkNotNullParameter(infoDialogFragment, "this$0");
                infoDialogFragment.dismiss();
                return;
            case 9:
                SongItemViewHolder songItemViewHolder = (SongItemViewHolder) this.target;
                Intrinsics.checkNotNullParameter(songItemViewHolder, "this$0");
                // While the item's context menu is open, the click is swallowed instead of
                // starting playback.
                if (!songItemViewHolder.contextMenuOpen) {
                    songItemViewHolder.getCallback().onSongItemPlay(songItemViewHolder);
                    return;
                }
                return;
            default:
                SuggestionFragment suggestionFragment = (SuggestionFragment) this.target;
                Intrinsics.checkNotNullParameter(suggestionFragment, "this$0");
                // Both the collection view and the empty-state view must be set by the time of the
                // click, or an UninitializedPropertyAccessException is thrown.
                ChordCollectionView chordCollectionView = suggestionFragment.chordCollectionView;
                if (chordCollectionView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("chordCollectionView");
                    throw null;
                }
                ChordGroup.Companion.getClass();
                Iterable groups = ChordGroup.ChordGroups.groups;
                // Presizes the list to the group count when groups is a Collection, otherwise to
                // 10.
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(groups, 10));
                Iterator iterator = groups.iterator();
                while (iterator.hasNext()) {
                    ChordGroup chordGroup = (ChordGroup) iterator.next();
                    Intrinsics.checkNotNullParameter(chordGroup, "group");
                    LocalizedString title = chordGroup.getTitle();
                    List items = chordGroup.items();
                    // Each group becomes one section with its title and items, in iteration order,
                    // and the same true flag is passed for all of them.
                    arrayList.add(new ChordSection(title, items, true));
                }
                // Passes a null scale together with the built sections, replacing what the
                // collection view showed before.
                chordCollectionView.setScaleAndChords(null, arrayList);
                View noSuggestionsView = suggestionFragment.noSuggestionsViewGroup;
                if (noSuggestionsView != null) {
                    // 8 is View.GONE, which hides the empty-state group now that sections are
                    // shown.
                    noSuggestionsView.setVisibility(8);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("noSuggestionsViewGroup");
                    throw null;
                }
        }
    }
}
