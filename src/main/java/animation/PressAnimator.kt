/*
 * Runs a repeating pulse on a view: after a delay it springs the scale from 1.05 down to 1.0, then
 * shrinks it to 0.2, then waits 2.5 seconds and starts over. Each stage starts the next from the X
 * spring's end listener, and every stage captures generation, so a dispose call stops the chain
 * even for springs already running. Call hideAfterDelay to start the pulse and dispose to stop it;
 * the pending timer is held in disposables.
 */
package animation

import android.view.View
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import java.util.concurrent.TimeUnit
import app.rx.addTo
import app.rx.subscribeCompletableOrLog
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class PressAnimator {

    private val disposables = CompositeDisposable()
    /**
     * Bumped by dispose; a listener whose captured value differs does nothing.
     */
    private var generation = 0
    /**
     * clear, unlike dispose, leaves the composite usable, so hideAfterDelay can restart the pulse
     * later.
     */
    fun dispose() {
        generation++
        disposables.clear()
    }

    fun hideAfterDelay(view: View, delay: Long = 1000L) {
        // The timer fires off the main thread, so the result is moved back to the main thread
        // before the view is touched.
        Completable.timer(delay, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeCompletableOrLog {
                bounceUp(view)
            }.addTo(disposables)
    }


    private fun createScaleAnimation(
        view: View,
        property: DynamicAnimation.ViewProperty,
        startValue: Float,
        targetValue: Float
    ): SpringAnimation {
        val animation = SpringAnimation(view, property, startValue)
        animation.spring.setStiffness(400f)
        animation.spring.setFinalPosition(targetValue)
        return animation
    }

    private fun scaleDownToHide(imageButton: View) {
        val started = generation
        val scaleX = createScaleAnimation(imageButton, DynamicAnimation.SCALE_X, 1f, 0.2f)
            .apply {
                addEndListener { _, _, _, _ ->
                    if (started == generation) hideAfterDelay(imageButton, 2500L)
                }
            }
        createScaleAnimation(imageButton, DynamicAnimation.SCALE_Y, 1f, 0.2f)
            .apply { start() }
        scaleX.start()
    }

    private fun bounceUp(imageButton: View) {
        val started = generation
        val scaleX = createScaleAnimation(imageButton, DynamicAnimation.SCALE_X, 1.05f, 1.0f)
            .apply {
                addEndListener { _, _, _, _ ->
                    if (started == generation) scaleDownToHide(imageButton)
                }
            }
        createScaleAnimation(imageButton, DynamicAnimation.SCALE_Y, 1.05f, 1.0f)
            .apply { start() }
        scaleX.start()
    }


}
