package app.rx

import android.view.View

/**
 * An inactive view is shown but takes no clicks.
 */
fun View.setActive(active: Boolean) {
    isEnabled = active
}
