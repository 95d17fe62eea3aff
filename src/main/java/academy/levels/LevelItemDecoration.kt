/*
 * Gives every item side and bottom spacing, and adds headOffset on top only for positions below
 * columnCount, the first row. With columnCount 3, positions 0 to 2 get it.
 */
package academy.levels

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class LevelItemDecoration(
    private val sideOffset: Int,
    private val bottomOffset: Int,
    private val columnCount: Int,
    private val headOffset: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        outRect.set(
            sideOffset,
            if (position < columnCount) headOffset else 0,
            sideOffset,
            bottomOffset
        )
    }
}
