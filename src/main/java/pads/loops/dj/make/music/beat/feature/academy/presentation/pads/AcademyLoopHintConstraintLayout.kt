package pads.loops.dj.make.music.beat.feature.academy.presentation.pads

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The root of the academy pads screen, over which the loop hints of a lesson are laid.
 */
class AcademyLoopHintConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs)
