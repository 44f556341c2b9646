/*
 * Shows chord sections as a vertical list whose rows each hold their own chord adapter, and lets
 * callers reach every bound chord cell across all sections. showChords must run first: it installs
 * the SectionAdapter that setScaleAndChords and the holder sequence read back through
 * sectionAdapter.
 */
package app.collection

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.collection.ui.ItemViewHolder
import app.spinner.SpacingDecoration
import app.ui.chord.ChordCellView.ChordCellCallback
import com.seldavel.music2.scale.Scale

class ChordCollectionView(context: Context?) : RecyclerView(context!!, null, 0) {
    /**
     * Iteration is lazy and restarts for each new iterator, so it reads the currently bound
     * section holders and their bound chord holders at that time.
     */
    private val allChordViewHoldersFlow = sequence {
        for (sectionViewHolder in sectionAdapter.boundHolders) {
            yieldAll(sectionViewHolder.adapter.boundHolders)
        }
    }

    fun showChords(sections: List<ChordSection?>?, scale: Scale?, callback: ChordCellCallback) {
        adapter = SectionAdapter(sections, scale, callback)
        val manager: LayoutManager = LinearLayoutManager(context)
        setLayoutManager(manager)
        addItemDecoration(SpacingDecoration(context, 4))
    }

    /**
     * Updates the existing adapter in place and redraws every row.
     */
    fun setScaleAndChords(newScale: Scale?, newSections: List<ChordSection?>?) {
        val adapter = sectionAdapter
        adapter.sections = newSections
        adapter.scale = newScale
        adapter.notifyDataSetChanged()
    }

    /**
     * The cast fails if showChords has not installed a SectionAdapter yet.
     */
    private val sectionAdapter: SectionAdapter
        get() {
            val adapter = adapter
            return adapter as SectionAdapter
        }

    fun getAllChordViewHolders(): Sequence<ItemViewHolder> {
        return allChordViewHoldersFlow
    }
}
