/*
 * Prepares a horizontal, snapping RecyclerView inside a list item. It sets the item view's height
 * from the sizes the factory builds and disables nested scrolling. A decoration adds an inset
 * before the first item and after the last item.
 */
package app.layout

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.grid.ItemSizes
import layout.SizesProvider
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import rq.R

internal class HorizontalListSetup(private val sizeCalculatorFactory: (sizesProvider: SizesProvider) -> ItemSizes) {
    fun configure(recyclerView: RecyclerView, itemView: View, sizesProvider: SizesProvider): RecyclerView {
        itemView.layoutParams.height = sizeCalculatorFactory.invoke(sizesProvider).totalSize
        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager =
            LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        // The snap helper and the decoration take the same start-offset dimension.
        GravitySnapHelper(Gravity.START, recyclerView.resources.getDimensionPixelOffset(R.dimen.packs_list_start_offset))
            .attachTo(recyclerView)
        recyclerView.addItemDecoration(
            StartEndSpacingDecoration(
                recyclerView.resources.getDimensionPixelOffset(R.dimen.packs_list_start_offset),
                recyclerView.resources.getDimensionPixelOffset(R.dimen.packs_list_end_offset)
            )
        )
        return recyclerView
    }

    class StartEndSpacingDecoration(private val startOffset: Int, private val endOffset: Int) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val childAdapterPosition = parent.getChildAdapterPosition(view)
            // A one-item list gets only the start offset, because position 0 is checked first.
            // Middle items and views without an adapter position keep outRect as it was passed.
            if (childAdapterPosition == 0) {
                outRect.set(startOffset, 0, 0, 0)
            } else if (childAdapterPosition == state.getItemCount() - 1) {
                outRect.set(0, 0, endOffset, 0)
            }
        }
    }
}
