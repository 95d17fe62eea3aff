/*
 * A HintStep whose getters return its constructor values unchanged. Unlike PointerHintStep,
 * message and gravity are required here and the pointer dot is off by default. The margin id
 * defaults to 0 and animation defaults to on.
 */
package hint

import androidx.annotation.IdRes
import androidx.annotation.StringRes

class SimpleHintStep(
    @IdRes private val anchorViewId: Int,
    @StringRes private val messageId: Int,
    private val anchorGravity: Int,
    private val showOverlay: Boolean = true,
    private val drawPointer: Boolean = false,
    private val needAnimation: Boolean = true,
    @IdRes private val hintTopBottomMarginId: Int = 0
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
