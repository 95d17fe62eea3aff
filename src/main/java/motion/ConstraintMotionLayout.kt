package motion

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.motion.widget.MotionLayout

/**
 * A constraint layout that can move between constraint sets (MotionLayout); without a motion scene
 * it lays out as a plain constraint layout.
 */
open class ConstraintMotionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MotionLayout(context, attrs, defStyleAttr)
