/*
 * Draws a dimmed backdrop and a message bubble over its own children, pointing at one anchor child
 * per hint step. showHint stores the step, binds text, padding and arrow side, requests layout and
 * may start a pulse animation. onMeasure and onLayout size and place the bubble from the anchor
 * bounds that HintViewUtils.getHintRect returns, and hand those bounds to the backdrop. clearHint
 * emits the step on hintRelay, which completes the Completable returned by showHint. Touch
 * handling decides whether a tap clears the hint or is swallowed.
 */
package pads.loops.dj.make.music.beat.feature.dashboard.presentation

import io.reactivex.Completable
import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jakewharton.rxrelay2.PublishRelay
import hint.HintArrowDrawable
import hint.HintOverlayView
import hint.HintStep
import hint.HintViewUtils
import hint.SimpleHintStep
import hint.anchorGravity
import hint.anchorViewId
import hint.hintMarginId
import hint.messageId
import res.DimenRes
import res.LayoutRes

/**
 * Layout used to show hints like tutorial texts
 * over the anchor views.
 */
class DashboardHintConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The distance between the hint box
     * and the anchor view
     */
    var anchorGap = 0

    /**
     * Full-size overlay that receives the anchor rect through addHint on each layout and pulse
     * frame, and drops it through clearHints.
     */
    private val backdrop = HintOverlayView(context)

    /**
     * Horizontal offset between the bubble and the anchor edge; onMeasure also subtracts it from
     * the width the bubble may use.
     */
    private val sideMargin =
        resources.getDimensionPixelSize(DimenRes.dashboard_hint_side_margin)

    private val sidePadding =
        resources.getDimensionPixelSize(DimenRes.dashboard_hint_side_padding)

    /**
     * Vertical inner padding of the bubble; onMeasure also subtracts it from the height the bubble
     * may use.
     */
    private val topBottomPadding =
        resources.getDimensionPixelSize(DimenRes.dashboard_hint_top_bottom_padding)

    /**
     * Emits a step when it is cleared. A PublishRelay does not replay, so only subscribers present
     * at clearHint see the emission.
     */
    private val hintRelay = PublishRelay.create<HintStep>()

    /**
     * The hint that is currently shown, or null if there is none.
     */
    var currentHint: HintStep? = null

    /**
     * The background that draws both the arrow and the hint box
     */
    private val hintBackground = HintArrowDrawable(resources)

    /**
     * The hint message view
     * @see bindHint
     */
    private val hintView: TextView

    /**
     * hintView is inflated with attachToRoot false, so it only becomes a child in onFinishInflate.
     */
    init {
        backdrop.setCornerRadius(DimenRes.dashboard_hint_corner_radius)
        hintView =
            LayoutInflater.from(context).inflate(LayoutRes.view_dashboard_hint, this, false) as TextView
    }

    /**
     * Both views are added after the XML children, so they draw on top of them.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        addView(
            backdrop, LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
            )
        )
        addView(
            hintView, LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
            )
        )
    }

    /**
     * Only ACTION_DOWN is judged. Once a down is intercepted, the rest of that gesture goes to
     * onTouchEvent instead of the children.
     */
    override fun onInterceptTouchEvent(event: MotionEvent) = when {
        event.action == MotionEvent.ACTION_DOWN -> {
            // True only when there are bounds and the touch lies outside them. With no bounds, or
            // a touch inside the anchor, the event passes through to the children.
            val intercept = getCurrentAnchorViewBounds()
                ?.run { !contains(event.x, event.y) }
                ?: false

            if (!intercept) {
                // The touch is not outside of the anchor view
                // It means that it's time to hide the hint
                clearHint()
            } else {
                // A SimpleHintStep ends on any outside tap: its Completable completes, the
                // backdrop hides and the pulse stops.
                if (currentHint is SimpleHintStep) {
                    clearHint()
                    hideHint()
                }
            }
            intercept
        }
        else -> {
            false
        }
    }

    /**
     * Consumes every touch that reaches this layout, including intercepted outside taps, so none
     * of them reach the parent.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent) = true

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        val anchorViewRect = getCurrentAnchorViewBounds()

        if (anchorViewRect == null) {
            // With no anchor, the bubble is collapsed to an empty rect.
            hintView.layout(0, 0, 0, 0)
            return
        }

        // Gravity 0 selects the centered branch on both axes. The relative mask keeps the relative
        // flag, so plain LEFT or RIGHT also falls to the centered branch.
        val anchorGravity =
            currentHint?.anchorGravity ?: 0

        // Calculate the hint view's left position.
        val hintViewLeft =  when (anchorGravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
            Gravity.START -> {
                // Example: anchor left 40 and sideMargin 16 give a bubble left of 56.
                anchorViewRect.left.toInt() + sideMargin
            }
            Gravity.END -> {
                // Example: anchor right 300, bubble width 200 and margin 16 give a left of 84, so
                // the bubble's right edge sits 16 inside the anchor's right edge.
                anchorViewRect.right.toInt() - hintView.measuredWidth - sideMargin
            }
            else -> {
                (width - hintView.measuredWidth) / 2
            }
        }

        // Calculate the hint view's top position.
        val hintViewTop =  when (anchorGravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.TOP -> {
                // The bubble's bottom edge sits anchorGap above the anchor top.
                anchorViewRect.top.toInt() - hintView.measuredHeight - anchorGap
            }
            Gravity.BOTTOM -> {
                (anchorViewRect.top + anchorViewRect.height()).toInt() + anchorGap
            }
            else -> {
                (height - hintView.measuredHeight)/ 2
            }
        }

        hintView.layout(
            hintViewLeft,
            hintViewTop,
            hintViewLeft + hintView.measuredWidth,
            hintViewTop + hintView.measuredHeight
        )

        // Add/Update the view to be highlighted
        currentHint
            ?.let {
                // Re-sent on every layout so the highlight follows anchor moves.
                backdrop.addHint(it, anchorViewRect)
            }
    }

    /**
     * super first measures hintView with its WRAP_CONTENT params; the anchor-based re-measure
     * below then replaces that result.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val anchorViewRect = getCurrentAnchorViewBounds()
            ?: return

        val anchorGravity =
            currentHint?.anchorGravity ?: 0

        // This local shadows the View width and holds the spec size.
        val width = MeasureSpec.getSize(widthMeasureSpec)

        val hintWidth = when (anchorGravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
            Gravity.START -> {
                // Example: spec width 1080, margin 16, anchor left 100 give at most 948.
                width - sideMargin * 2 - anchorViewRect.left.toInt()
            }
            Gravity.END -> {
                anchorViewRect.right.toInt() - sideMargin * 2
            }
            else -> {
                // Only one sideMargin is subtracted here.
                width - sideMargin
            }
        }

        val height = MeasureSpec.getSize(heightMeasureSpec)
        val hintHeight = when (anchorGravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.TOP -> {
                // Example: anchor top 400 and padding 24 give at most 352 of height above the
                // anchor.
                anchorViewRect.top.toInt() - topBottomPadding * 2
            }
            Gravity.BOTTOM -> {
                height - anchorViewRect.bottom.toInt() - topBottomPadding
            }
            else -> {
                height
            }
        }


        hintView.measure(
            MeasureSpec.makeMeasureSpec(hintWidth,
                MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(hintHeight, MeasureSpec.AT_MOST)
        )
    }

    /**
     * A null result makes measure, layout and touch handling act as if there is no anchor.
     */
    private fun getCurrentAnchorViewBounds(): RectF? {
        return HintViewUtils.getHintRect(this, currentHint)
    }

    fun bindHint(hint: HintStep) {
        // A step with messageId 0 leaves the bubble's visibility, text and padding as they were.
        if (hint.messageId != 0) {
            // Initiate the message view
            hintView.visibility = View.VISIBLE

            // Assign the current background
            hintView.background = hintBackground

            // Update the gravity of the hint background
            // so it can draw the arrow pointing to the
            // certain side
            hintBackground.setGravity(hint.anchorGravity)

            hintView.setText(hint.messageId)
            when (hint.anchorGravity and Gravity.VERTICAL_GRAVITY_MASK) {
                Gravity.TOP -> {
                    // The bubble sits above the anchor, so the arrow is on its bottom edge.
                    // Example: padding 24 and triangle height 12 give a bottom padding of 36.
                    hintView.setPadding(
                        sidePadding,
                        topBottomPadding,
                        sidePadding,
                        topBottomPadding + hintBackground.getTriangleHeight().toInt()
                    )
                }

                Gravity.BOTTOM -> {
                    hintView.setPadding(
                        sidePadding,
                        topBottomPadding + hintBackground.getTriangleHeight().toInt(),
                        sidePadding,
                        topBottomPadding
                    )
                }

                else -> {
                    hintView.setPadding(
                        sidePadding,
                        topBottomPadding,
                        sidePadding,
                        topBottomPadding
                    )
                }
            }
        }
    }

    /**
     * Hides the highlight and stops the pulse but keeps currentHint, so the Completable stays
     * pending.
     */
    fun hideHint() {
        backdrop.visibility = View.GONE
        backdrop.clearHints()
        pulseAnimator.end()
    }

    /**
     * Does nothing when no hint is set. currentHint is nulled before the emission, so a subscriber
     * that reacts by calling showHint sets the next step cleanly.
     */
    fun clearHint() {
        currentHint?.run {
            currentHint = null
            hintRelay.accept(this)
            // The next layout finds no bounds and collapses the bubble.
            requestLayout()
        }
    }

    /**
     * @param hint the hint to show
     * @return a [Completable] to subscribe to, this [Completable]
     * completes when this hint is cleared by [clearHint]
     */
    fun showHint(hint: HintStep): Completable {
        // Showing an equal step again skips rebinding and does not restart the pulse, but still
        // returns a fresh Completable.
        if (currentHint != hint) {
            pulseAnimator.cancel()
            currentHint = hint

        // With id 0, the previous anchorGap is kept.
        if (hint.hintMarginId != 0) {
            anchorGap = resources.getDimensionPixelSize(hint.hintMarginId)
        }

        // Making the backdrop visible
        backdrop.visibility = View.VISIBLE

        // Binds the hint message and background
        bindHint(hint)

            // Triggers onMeasure and onLayout, which read the new currentHint.
            requestLayout()

            if (hint.isNeedAnimation()) {
                pulseAnimator.start()
            }
        }

        // Completes on the first cleared step equal to hint. Emissions before subscription are
        // missed.
        return hintRelay.filter { it == hint }.firstElement().ignoreElement()
    }

    companion object {

        /**
         * Runs on each animation frame. It scales the anchor, which must exist in this layout or
         * the !! throws, then re-reads the bounds for the backdrop.
         */
        private fun applyPulseScale(dashboardHintConstraintLayout: DashboardHintConstraintLayout, animation: ValueAnimator) {
            val hint = dashboardHintConstraintLayout.currentHint
            if (hint != null) {
                val animatedValue = animation.animatedValue.toString().toFloat()
                dashboardHintConstraintLayout.findViewById<View>(hint.anchorViewId)!!.scaleX = animatedValue
                dashboardHintConstraintLayout.findViewById<View>(hint.anchorViewId)!!.scaleY = animatedValue

                val rect = dashboardHintConstraintLayout.getCurrentAnchorViewBounds()
                if (rect != null) {
                    dashboardHintConstraintLayout.backdrop.addHint(hint, rect)
                }
            }
        }
    }

    /**
     * Scales between 1.0 and 1.1 over 250 ms, reversing forever, after a 1550 ms start delay.
     */
    private val pulseAnimator: Animator = ValueAnimator.ofFloat(1f, 1.1f).apply {
        duration = 250
        startDelay = 1550
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE

        addUpdateListener { animation -> applyPulseScale(this@DashboardHintConstraintLayout, animation) }

        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            // Flips on every repeat so the pause happens once per full pulse
            private var toggled = false
            override fun onAnimationEnd(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {}

            // The first repeat sets toggled and lets the scale run back down. The second repeat
            // clears it and calls start again, so the 1550 ms delay comes between pulses.
            override fun onAnimationRepeat(animation: Animator) {
                toggled = !toggled
                if (!toggled) {
                    pulseAnimator.pause()
                    pulseAnimator.startDelay = 1550
                    pulseAnimator.start()
                }
            }
        })
    }
}
