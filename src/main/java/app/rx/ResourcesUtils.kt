package app.rx

import android.view.View
import extensions.setVisible

/**
 * View helpers for callers that reach them through an object rather than as extensions.
 */
object ResourcesUtils {

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)
}
