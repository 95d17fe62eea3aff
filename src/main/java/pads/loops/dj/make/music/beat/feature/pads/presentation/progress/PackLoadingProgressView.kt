package pads.loops.dj.make.music.beat.feature.pads.presentation.progress

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shows how far the pack has loaded, as a percentage; it hides itself once the pack is loaded.
 */
class PackLoadingProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var progress: Int = 0
        set(value) {
            field = value
            text = "$value%"
        }

    fun setLoaded(loaded: Boolean) {
        visibility = if (loaded) View.GONE else View.VISIBLE
    }
}
