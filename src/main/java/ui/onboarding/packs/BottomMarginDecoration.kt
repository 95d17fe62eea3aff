/*
 * Adds a gap below each list item, with a separately settable gap below the last one.
 */
package ui.onboarding.packs

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import resources.Dimens

class BottomMarginDecoration(resources: Resources) : RecyclerView.ItemDecoration() {
    private val bottomMargin = resources.getDimensionPixelOffset(Dimens.multi_choice_on_boarding_packs_item_bottom_margin)
    var lastItemBottomMargin = bottomMargin

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Indexed assignment calls Rect.set(0, 0, 0, value), so only the bottom offset is
        // non-zero. The last item is the one at position itemCount - 1.
        outRect[0, 0, 0] = if (parent.getChildAdapterPosition(view) == state.itemCount - 1) lastItemBottomMargin else bottomMargin
    }
}
