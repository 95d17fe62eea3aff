/*
 * Draws the pack preview button in three looks: a play icon when stopped, a progress bar while
 * loading and an animated equalizer while playing. PackView switches between them with setProgress
 * and reset.
 */
package pads.loops.dj.make.music.beat.common.presentation.adapter.holder

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import extensions.setVisible
import pads.loops.dj.make.music.beat.common.R

class PreviewDisplay @JvmOverloads constructor(
    context: Context, set: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, set, defStyle) {

    private val playStopIcon: ImageView
    private val progressBar: View
    private val equalizer: LottieAnimationView

    /**
     * True from the first non-negative setProgress until reset, so the equalizer animation is not
     * restarted on every progress update.
     */
    private var playing: Boolean = false

    init {
        LayoutInflater.from(context).inflate(R.layout.v_pack_preview, this)

        playStopIcon = findViewById<ImageView>(R.id.ivPlayStop)!!
        progressBar = findViewById<View>(R.id.pbPackPreview)!!
        equalizer = findViewById<LottieAnimationView>(R.id.lavEqualizer)!!
    }

    fun setProgress(progress: Float) {
        // Only the sign matters. For example, 0.3 then 0.7 start the animation once and keep the
        // equalizer shown, while -1 switches to the loading bar and leaves playing unchanged.
        if (progress >= 0) {
            if (!playing) {
                playStopIcon.setVisible(false)
                equalizer.playAnimation()

                playing = true
            }

            progressBar.setVisible(false)
            equalizer.setVisible(true)
        } else {
            // A negative progress shows the loading indicator
            equalizer.setVisible(false)
            playStopIcon.setVisible(false)
            progressBar.setVisible(true)
        }
    }

    fun reset() {
        progressBar.setVisible(false)
        // Cancelling the animation here lets the next playing state start it again through
        // setProgress.
        equalizer.cancelAnimation()
        equalizer.setVisible(false)
        playStopIcon.setVisible(true)

        playing = false
    }
}
