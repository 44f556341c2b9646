/*
 * Lets a song item list accept a dragged chord. During the drag, findDropTarget maps the pointer
 * to an item index and a before/after placement, stored in the decoration and drawn by
 * invalidating the list. On drop, that mapping sets the insert index, and a chord event with the
 * default note duration is inserted through the editor's undo operations unless it is locked.
 */
package app.drop

import android.graphics.Rect
import android.view.DragEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.common.SongFilters
import app.prefs.Settings
import com.seldavel.music2.chord.Chord
import com.seldavel.music2.chord.Chord.Companion.ChordCodec
import com.seldavel.music2.song.SongItem
import songedit.SongEditor
import ui.Alerts
import com.seldavel.music2.song.ChordEvent
import util.ChordSongs

/**
 * Shows the drop position while a chord is dragged over the list and inserts it into the song on drop.
 */
class ChordDropListener(
    private val dropDestinationItemDecoration: DropDestinationItemDecoration,
    private val songModel: SongEditor,
    private val fragment: Fragment,
) : View.OnDragListener {

    /**
     * When false, onDrag returns false for every event, including the drag start, so the list
     * ignores the drag.
     */
    var enabled: Boolean = true

    override fun onDrag(v: View, event: DragEvent): Boolean {
        if (!enabled) return false
        // The listener must be attached to a RecyclerView, since any other view makes this cast
        // throw.
        val recyclerView = (v as RecyclerView)
        when (event.action) {
            DragEvent.ACTION_DRAG_ENTERED, DragEvent.ACTION_DRAG_LOCATION -> {
                dropDestinationItemDecoration.dropPosition = findDropTarget(recyclerView, event)
                recyclerView.invalidate()
                return true
            }
            DragEvent.ACTION_DRAG_EXITED -> {
                dropDestinationItemDecoration.dropPosition = null
                recyclerView.invalidate()
                return true
            }
            DragEvent.ACTION_DROP -> {
                // The indicator is cleared before the payload is checked, so it disappears even
                // when the drop is ignored.
                dropDestinationItemDecoration.dropPosition = null
                recyclerView.invalidate()
                val clip = event.clipDescription
                if (clip.hasMimeType(ChordCodec.INSTANCE.label())) {
                    val chord = event.localState as Chord
                    val (position, placement) = findDropTarget(recyclerView, event)
                    var insertIndex = position
                    when (placement) {
                        PLACEMENT_BEFORE -> { }
                        // An after placement shifts past the target: lower half of item 3 inserts
                        // at 4, while an empty list gives -1 after, so 0.
                        PLACEMENT_AFTER -> insertIndex += 1
                        else -> { }
                    }
                    val item: SongItem = ChordEvent(chord, Settings.InstanceHolder.getInstance().getDefaultNoteDuration())
                    if (SongFilters.isUnlocked(item)) {
                        val ops = songModel.undoOps
                        ops.insertItemsUndoable(insertIndex,
                            "Insert Item", listOf(item))
                    } else {
                        Alerts.show(fragment, "This item is locked.")
                    }
                    return true
                }
                // Drops with other payloads still report as handled but change nothing.
                return true
            }
            else -> return true
        }
    }

    companion object {

        private fun findDropTarget(recyclerView: RecyclerView, event: DragEvent): DropPosition {
            val view = recyclerView.findChildViewUnder(event.x, event.y)
            // if user drops on an empty part of the list,
            // consider it as dropping as the last element
            if (view == null) {
                // With five items this is index 4 placed after, so the chord is appended at 5.
                val index = recyclerView.adapter!!.itemCount - 1
                val placement = PLACEMENT_AFTER
                return DropPosition(index, placement)
            }
            val holder = recyclerView.getChildViewHolder(view)
            val index = holder?.adapterPosition ?: RecyclerView.NO_ID.toInt()
            val bounds = Rect()
            view.getDrawingRect(bounds)
            // Drawing bounds are local to the child, and offsetting them into list coordinates
            // makes them comparable with event.y.
            recyclerView.offsetDescendantRectToMyCoords(view, bounds)
            // Top 100 and height 50 give midpoint 125, so y 130 is after and y 125 is before.
            val after = (event.y > bounds.top + bounds.height() / 2)
            val placement = when (after) {
                false -> PLACEMENT_BEFORE
                true -> PLACEMENT_AFTER
            }
            return DropPosition(index, placement)
        }
    }
}
