package hint

import android.graphics.RectF
import android.view.ViewGroup

/** A hint step's values read as properties. */
val HintStep.messageId: Int get() = getMessageId()

val HintStep.anchorGravity: Int get() = getAnchorGravity()

val HintStep.hintMarginId: Int get() = getHintMarginId()

val HintStep.anchorViewId: Int get() = getAnchorViewId()

/** Where a hint's anchor lies inside its container; null without a hint or anchor. */
object HintViewUtils {
    fun getHintRect(container: ViewGroup, hint: HintStep?): RectF? = container.getHintRect(hint)
}
