/*
 * Finds a step's anchor view inside a container and returns its rectangle in the coordinates of
 * the container's parent, widened for view scaling.
 */
package hint

import android.graphics.RectF
import android.view.View
import android.view.ViewGroup

fun getOffsetX(container: ViewGroup, view: View): Float {
    // Adds each ancestor's x until reaching the container's own parent, so the container's x is
    // included. A view with no parent gives just its own x.
    return view.x + (view.parent?.let {
        if (it != container.parent) {
            getOffsetX(container, it as View)
        } else 0F
    } ?: 0f)
}

fun getOffsetY(container: ViewGroup, view: View): Float {
    return view.y + (view.parent?.let {
        if (it != container.parent) {
            getOffsetY(container, it as View)
        } else 0F
    } ?: 0F)
}

fun ViewGroup.getHintRect(hint: HintStep?): RectF? {
    // Returns null for a null step or when no view with the anchor id is found.
    if (hint == null) return null

    val anchorView = findViewById<View>(hint.getAnchorViewId())

    return anchorView?.let { view ->
        val offsetX = getOffsetX(this, view)
        val offsetY = getOffsetY(this, view)

        // Grow the rect by the extra size the view gets from its scale
        val extraWidth = view.width * view.scaleX - view.width
        val extraHeight = view.height * view.scaleY - view.height
        RectF(
            offsetX - extraWidth / 2,
            offsetY - extraHeight / 2,
            offsetX + view.width + extraWidth / 2,
            offsetY + view.height + extraHeight / 2
        )
    }
}
