/*
 * Turns touch events on one pad view into press and release animations and TOUCHED or UNTOUCHED
 * events for a consumer. Pressing marks the view pressed and shrinks it, and releasing scales it
 * back. The pressed state is cleared only when the release animation ends. applyColors gives the
 * pad a background that shows the light colour while it is pressed or activated.
 */
package app.loop

import android.graphics.drawable.StateListDrawable
import android.util.StateSet
import android.view.MotionEvent
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.core.content.ContextCompat
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import pads.loops.dj.make.music.beat.feature.pads.presentation.pads.PadView
import state.DisposableHolder

open class PadTouchHandler(private val view: PadView, private val padIndex: Int, padTouches: Consumer<PadTouch>) : DisposableHolder {

    override val disposable = CompositeDisposable()

    /**
     * Shrinks the view to 96% around its centre in 50 ms, and fillAfter holds the shrunk size
     * until the release animation replaces it.
     */
    private val pressAnimation = ScaleAnimation(1f, 0.96f, 1f, 0.96f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
        duration = 50
        fillAfter = true
    }
    private val releaseAnimation =
        ScaleAnimation(0.96f, 1f, 0.96f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 50
            fillAfter = true
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {}
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    // Pressed is cleared only after the 50 ms scale-back finishes, so the light
                    // background stays visible while the pad grows back.
                    view.isPressed = false
                }
            })
        }

    /**
     * The animation fields are declared above this block, so they are initialized before the
     * listener is installed.
     */
    init {
        setTouchListener(padTouches)
    }

    protected open fun setTouchListener(padTouches: Consumer<PadTouch>) {
        view.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                // Coordinates are relative to the view and are read for the pointer that caused
                // this action, via actionIndex.
                MotionEvent.ACTION_POINTER_DOWN -> {
                    // An extra finger only presses the pad when it lands within the pad's bounds
                    val eventX = event.getX(event.actionIndex)
                    val eventY = event.getY(event.actionIndex)
                    val insideOfView = eventX <= view.width && eventY <= view.height
                    if (insideOfView) {
                        pressPad(padTouches)
                    }
                    // Returning false for a pointer that lands outside leaves the event
                    // unconsumed.
                    insideOfView
                }
                MotionEvent.ACTION_DOWN -> {
                    pressPad(padTouches)
                    true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE, MotionEvent.ACTION_CANCEL -> {
                    // Both animations are cancelled first so that an unfinished press cannot
                    // override the release scale.
                    pressAnimation.cancel()
                    releaseAnimation.cancel()
                    view.startAnimation(releaseAnimation)
                    // Up, outside and cancel all emit UNTOUCHED. ACTION_POINTER_UP falls through
                    // to else, so lifting one of several fingers does not release the pad.
                    padTouches.accept(PadTouch(padIndex, PadState.UNTOUCHED))
                    true
                }
                else -> false
            }
        }
    }

    /**
     * It cancels both animations, marks the view pressed so the light background shows, starts the
     * shrink and then emits TOUCHED.
     */
    open fun pressPad(padTouches: Consumer<PadTouch>) {
        pressAnimation.cancel()
        releaseAnimation.cancel()
        view.isPressed = true
        view.startAnimation(pressAnimation)
        padTouches.accept(PadTouch(padIndex, PadState.TOUCHED))
    }

    /**
     * Both colours are passed to getDrawable, so they are drawable resource ids. States match in
     * order: pressed, then activated, and otherwise the wildcard regular drawable.
     */
    fun applyColors(colorRegular: Int, colorLight: Int) {
        val sld = StateListDrawable()
        sld.addState(intArrayOf(android.R.attr.state_pressed), ContextCompat.getDrawable(view.context, colorLight))
        sld.addState(intArrayOf(android.R.attr.state_activated), ContextCompat.getDrawable(view.context, colorLight))
        sld.addState(StateSet.WILD_CARD, ContextCompat.getDrawable(view.context, colorRegular))
        view.background = sld
    }
}
