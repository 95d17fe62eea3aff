/*
 * Describes one hint step: its anchor view, message, gravity, margin id, and pointer and animation
 * flags.
 */
package hint

import androidx.annotation.IdRes
import androidx.annotation.StringRes

interface HintStep {
    @IdRes
    fun getHintMarginId(): Int

    fun getAnchorGravity(): Int

    fun isDrawPointer(): Boolean

    @IdRes
    fun getAnchorViewId(): Int

    @StringRes
    fun getMessageId(): Int

    fun isNeedAnimation(): Boolean
}
