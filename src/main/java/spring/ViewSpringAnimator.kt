/*
 * Wraps an androidx SpringAnimation built with the final position, so its SpringForce already
 * targets that value; callers tune that force, add listeners, then start.
 */
package spring

import android.view.View
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

/**
 * Springs one property of a view to finalPosition; the spring's damping and stiffness are set
 * through [spring] before start.
 */
class ViewSpringAnimator(view: View, property: DynamicAnimation.ViewProperty, finalPosition: Float) {

    private val animation = SpringAnimation(view, property, finalPosition)

    val spring: SpringForce
        get() = animation.spring

    /**
     * Adapts the Kotlin lambda to the library's end listener; canceled is true when cancel stopped
     * the run.
     */
    fun addEndListener(listener: (DynamicAnimation<*>, Boolean, Float, Float) -> Unit) {
        animation.addEndListener { animation, canceled, value, velocity -> listener(animation, canceled, value, velocity) }
    }

    fun addUpdateListener(listener: (DynamicAnimation<*>, Float, Float) -> Unit) {
        animation.addUpdateListener { animation, value, velocity -> listener(animation, value, velocity) }
    }

    fun start() = animation.start()

    fun cancel() = animation.cancel()

    /**
     * Jumps straight to the final position; the library throws for a spring with a zero damping
     * ratio.
     */
    fun skipToEnd() = animation.skipToEnd()
}
