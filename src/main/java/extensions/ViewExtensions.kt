package extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View

/**
 * The activity this context belongs to, found through its wrappers; null when there is none.
 */
fun Context.getActivity(): Activity? {
    var current: Context? = this
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    return null
}

/**
 * Shows the view, or removes it from the layout.
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun Float.dpToPx(context: Context): Float = this * context.resources.displayMetrics.density
