/*
 * A smooth scroller whose scroll duration is four times the LinearSmoothScroller default.
 */
package app.ui.layout

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

class GridLayoutManager(context: Context?) : LinearSmoothScroller(context) {
    override fun calculateTimeForScrolling(position: Int): Int {
        return super.calculateTimeForScrolling(position) * 4
    }
}
