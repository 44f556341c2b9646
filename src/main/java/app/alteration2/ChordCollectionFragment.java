/*
 * Shows one page of suggested chords in a ChordCollectionView. The page number comes from
 * arguments set by the nested factory, and the chords come from a SectionProvider that the host
 * must assign to mySectionProvider before the view is created. Each subgroup of the page's group
 * becomes a ChordSection, with this fragment as the cell callback. Cell drags, copies and clicks
 * are forwarded to the same provider as unselect, select and change events.
 */
package app.alteration2;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ui.chord.ChordCellView;
import alvivio.ChordSuggestions;
import app.collection.ChordCollectionView;
import app.collection.ChordSection;
import com.seldavel.suggester.lite.R;

import java.util.ArrayList;
import java.util.List;

public final class ChordCollectionFragment
    extends BaseChordFragment
    implements ChordCellView.ChordCellCallback {
    public int myPage;
    public SectionProvider mySectionProvider;

    public interface SectionProvider extends ChordCellListener {
        ChordSuggestions.SuggestionGroup groupAt(int page);
    }

    public ChordCollectionFragment() {
        super(R.layout.fragment_alteration_chordcollection);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // requireArguments throws if no arguments were set, so instances should come from
        // ChordCollectionFactory.create, which stores the page under "page".
        Bundle args = requireArguments();
        myPage = args.getInt("page");

        ChordCollectionView collectionView =
            new ChordCollectionView(view.getContext());
        ((FrameLayout) view.findViewById(R.id.collectionview))
            .addView(collectionView);

        // A null group means the page has nothing to offer; the notice is then shown and the
        // collection view stays empty.
        ChordSuggestions.SuggestionGroup section = mySectionProvider.groupAt(myPage);
        TextView noticeTextView = view.findViewById(R.id.notice_textview);
        if (section == null) {
            noticeTextView.setVisibility(View.VISIBLE);
            noticeTextView.setText("This section is not available with the selected instrument.");
        }
        else {
            noticeTextView.setVisibility(View.GONE);
        }
        if (section != null) {
            List<ChordSection> sections = new ArrayList<>();
            for (ChordSuggestions.SuggestionSubgroup group : section.subgroups) {
                // Subgroup order is kept, and the third ChordSection argument is true for every
                // subgroup except reference-only ones.
                sections.add(
                    new ChordSection(
                        group.title,
                        group.chords,
                        !group.isForReference
                    )
                );
            }
            // Chords are drawn against the document's selected scale, and this fragment receives
            // the cells' events.
            collectionView.showChords(
                sections,
                getDocumentModel().getSelectedScale(),
                this
            );
        }
    }

    @Override
    public boolean isAddEnabled(ChordCellView chordCell) {
        return true;
    }

    @Override
    public int getMembership(ChordCellView chordCell) {
        return 2;
    }

    @Override
    public void onDragEnded(ChordCellView cell) {
        // Each cell callback is ignored while mySectionProvider is null, unlike onViewCreated,
        // which calls it without a check.
        if (mySectionProvider != null) {
            mySectionProvider.onChordUnselected(cell.getChord());
        }
    }

    @Override
    public void onCopy(ChordCellView cell) {
        if (mySectionProvider != null) {
            mySectionProvider.onChordSelected(cell.getChord());
        }
    }

    @Override
    public void onChordClicked(ChordCellView cell) {
        if (mySectionProvider != null) {
            mySectionProvider.onChordChanged(cell.getChord());
        }
    }

    @Override
    public boolean isTriggerByMidiAvailable(ChordCellView cell) {
        // MIDI triggering is reported as unavailable, and onTriggerByMidi below does nothing.
        return false;
    }

    @Override
    public void onTriggerByMidi(ChordCellView cell) {

    }

    /**
     * Builds a fragment with its page in the arguments bundle, so the page survives fragment
     * recreation and is read back in onViewCreated.
     */
    public static final class ChordCollectionFactory {
        public static ChordCollectionFragment create(int page) {
            ChordCollectionFragment fragment =
                new ChordCollectionFragment();
            Bundle args = new Bundle();
            args.putInt("page", page);
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * Companion exposes the factory as an instance; because create is static, Companion.create and
     * ChordCollectionFactory.create are the same call.
     */
    public static final ChordCollectionFactory Companion =
        new ChordCollectionFactory();
}
