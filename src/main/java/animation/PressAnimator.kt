package animation

import android.view.View
import b1.d_2
import java.util.concurrent.TimeUnit
import app.rx.addTo
import app.rx.subscribeCompletableOrLog
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class PressAnimator {

    private val disposables = CompositeDisposable()
    fun dispose() {
        disposables.g()
    }

    /**
     * Runs bounceUp after delay milliseconds (1000 by default); the subscription is kept in
     * disposables, so dispose cancels any pending run.
     */
    fun hideAfterDelay(view: View, delay: Long = 1000L) {
        Completable.timer(delay, TimeUnit.MILLISECONDS)
            .y(AndroidSchedulers.mainThread())
            .subscribeCompletableOrLog {
                bounceUp(view)
            }.addTo(disposables)
    }


    private fun createScaleAnimation(
        view: View,
        property: b1.b_2.r_2,
        startValue: Float,
        targetValue: Float
    ): d_2 {
        val animation = d_2(view, property, startValue)
        animation.o().f(400f)
        animation.o().d(targetValue)
        return animation
    }

    /**
     * Shrinks from 1 to 0.2, then waits 2500 ms and bounces again. The cycle repeats until
     * dispose.
     */
    private fun scaleDownToHide(imageButton: View) {
        val scaleX = createScaleAnimation(imageButton, b1.b_2.p, 1f, 0.2f)
            .apply {
                b { _, _, _, _ ->
                    hideAfterDelay(imageButton, 2500L)
                }
            }
        createScaleAnimation(imageButton, b1.b_2.q, 1f, 0.2f)
            .apply { k() }
        scaleX.k()
    }

    /**
     * Settles from 1.05 to 1.0, and its X callback then starts scaleDownToHide.
     */
    private fun bounceUp(imageButton: View) {
        val scaleX = createScaleAnimation(imageButton, b1.b_2.p, 1.05f, 1.0f)
            .apply {
                b { _, _, _, _ ->
                    scaleDownToHide(imageButton)
                }
            }
        createScaleAnimation(imageButton, b1.b_2.q, 1.05f, 1.0f)
            .apply { k() }
        scaleX.k()
    }


}
