package pads.loops.dj.make.music.beat.feature.pads.presentation.pads

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * One pad of the pads grid. Its look comes from its background, whose pressed and activated
 * states the touch handlers set.
 */
open class PadView(context: Context?, attrs: AttributeSet?) : View(context, attrs)
