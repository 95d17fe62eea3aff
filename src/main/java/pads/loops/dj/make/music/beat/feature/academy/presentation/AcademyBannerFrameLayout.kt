package pads.loops.dj.make.music.beat.feature.academy.presentation

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The place of the banner on the academy pads screen.
 */
class AcademyBannerFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs)
