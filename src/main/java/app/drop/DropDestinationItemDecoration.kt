package app.drop

import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView

const val PLACEMENT_BEFORE = 0
const val PLACEMENT_AFTER = 1

/** Where a dragged chord would land: before or after the row at [index]. */
data class DropPosition(val index: Int, val placement: Int)

/** Draws the insertion line at [dropPosition] while a chord is dragged over the song list. */
class DropDestinationItemDecoration : RecyclerView.ItemDecoration() {
    var dropPosition: DropPosition? = null
    private val paint = Paint().apply { strokeWidth = 6f; color = 0xFF2196F3.toInt() }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val position = dropPosition ?: return
        val holder = parent.findViewHolderForAdapterPosition(position.index)
        val y = when {
            holder == null -> 0f
            position.placement == PLACEMENT_AFTER -> holder.itemView.bottom.toFloat()
            else -> holder.itemView.top.toFloat()
        }
        canvas.drawLine(0f, y, parent.width.toFloat(), y, paint)
    }
}
