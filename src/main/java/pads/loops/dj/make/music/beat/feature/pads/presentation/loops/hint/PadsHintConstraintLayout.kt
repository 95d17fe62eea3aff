package pads.loops.dj.make.music.beat.feature.pads.presentation.loops.hint

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Root of the pads screen, over whose views the screen's hints are laid.
 */
class PadsHintConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr)
