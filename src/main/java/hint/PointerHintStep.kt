/*
 * A HintStep whose getters return its constructor values unchanged. Here the pointer flag is
 * required, while message, gravity and margin are optional. The message and margin ids default to
 * 0, gravity defaults to NO_GRAVITY, and animation defaults to on.
 */
package hint

import android.view.Gravity
import androidx.annotation.IdRes
import androidx.annotation.StringRes

class PointerHintStep(
    @IdRes private val anchorViewId: Int,
    private val drawPointer: Boolean,
    @StringRes private val messageId: Int = 0,
    private val anchorGravity: Int = Gravity.NO_GRAVITY,
    private val showOverlay: Boolean = true,
    private val needAnimation: Boolean = true,
    @IdRes private val hintTopBottomMarginId: Int = 0,
) : HintStep {

    override fun getHintMarginId(): Int {
        return hintTopBottomMarginId
    }

    override fun getAnchorGravity(): Int {
        return anchorGravity
    }

    override fun isDrawPointer(): Boolean {
        return drawPointer
    }

    override fun getAnchorViewId(): Int {
        return anchorViewId
    }

    override fun getMessageId(): Int {
        return messageId
    }

    override fun isNeedAnimation(): Boolean {
        return needAnimation
    }
}
