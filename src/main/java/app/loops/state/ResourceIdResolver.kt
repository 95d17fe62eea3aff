/*
 * Looks up view ids named loop_button_N or pad_button_N in the app package. Locale.ENGLISH keeps
 * the digits ASCII, and a name that is not found yields 0.
 */
package app.loops.state

import android.content.Context
import java.util.Locale

class ResourceIdResolver(val context: Context) {
    fun getLoopButtonId(number: Int): Int =
        context.resources.getIdentifier(String.format(Locale.ENGLISH, "loop_button_%d", number), "id", context.packageName)

    fun getPadButtonId(number: Int): Int =
        context.resources.getIdentifier(String.format(Locale.ENGLISH, "pad_button_%d", number), "id", context.packageName)
}
