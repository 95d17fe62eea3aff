package pads.loops.dj.make.music.beat.feature.pads.presentation.pads

import android.content.Context
import android.util.AttributeSet
import androidx.gridlayout.widget.GridLayout

/**
 * The grid that holds one group's pads, all of the same size.
 */
open class CommonSizePadsGridView(context: Context?, attrs: AttributeSet?) : GridLayout(context, attrs)
