/*
 * A motion layout that lays a dimming overlay and an arrow-backed hint text over its inflated
 * children and points them at the anchor view named by the current HintStep. setHint stores the
 * step, fills in the text and arrow, requests layout and starts a chain of animations: the overlay
 * fades in, the text springs in from zero scale, then the anchor pulses. onMeasure sizes the text
 * against the anchor bounds, and onLayout places the text below or above them and passes the
 * bounds to the overlay. Each animation stage leaves a cancel lambda that hideHint calls, and
 * every touch down hides and clears the hint.
 */
package pads.loops.dj.make.music.beat.feature.academy.presentation.level

import android.animation.Animator
import android.animation.ObjectAnimator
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
import androidx.constraintlayout.widget.ConstraintSet
import hint.HintArrowDrawable
import hint.HintOverlayView
import hint.HintStep
import hint.HintViewUtils
import hint.anchorGravity
import hint.anchorViewId
import hint.hintMarginId
import hint.messageId
import motion.ConstraintMotionLayout
import res.DimenResources
import res.LayoutIds
import res.ResourceIds
import spring.PhysicsAnimation
import spring.ViewSpringAnimator

class AcademyLevelHintMotionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintMotionLayout(context, attrs, defStyleAttr) {

    private val arrowDrawable = HintArrowDrawable(resources)
    private val background = HintOverlayView(context)
    private var hint: HintStep? = null
    private val sideMargin = resources.getDimensionPixelSize(DimenResources.select_level_item_side_margin)
    private val sidePadding = resources.getDimensionPixelSize(DimenResources.pads_hint_side_padding)
    private val topPadding = resources.getDimensionPixelSize(DimenResources.pads_hint_top_padding)

    /**
     * Gap between the anchor and the text, in pixels. It changes only when a step has a nonzero
     * hintMarginId, so otherwise the previous step's gap stays in use.
     */
    private var anchorGap = 0
    /**
     * Each of these is set when its animation stage starts, so hideHint can stop the stages that
     * have run. Each stays null until its stage first runs.
     */
    private var cancelPulseAnimations: (() -> Unit)? = null
    private var cancelFadeAnimation: (() -> Unit)? = null
    private var cancelScaleAnimation: (() -> Unit)? = null

    private val hintText: TextView

    init {
        // The generated ids are needed because ConstraintSet addresses views by id in
        // setVisibilityModeIgnore.
        background.id = View.generateViewId()
        background.setCornerRadius(DimenResources.select_level_item_corner_radius)
        background.alpha = 0f

        // The text is inflated with attachToRoot false, so onFinishInflate can add it after the
        // XML children.
        hintText = LayoutInflater.from(context).inflate(LayoutIds.view_pads_hint, this, false) as TextView
        hintText.id = View.generateViewId()
        hintText.visibility = View.INVISIBLE
    }

    private val currentAnchorViewBounds: RectF?
        get() = HintViewUtils.getHintRect(this, hint)

    private fun setVisibilityModeIgnore(view: View) {
        val constraintSet: ConstraintSet? = getConstraintSet(ResourceIds.levelsExpanded)
        // The ignore mode keeps the levelsExpanded set from overriding this view's visibility. If
        // that set is absent, nothing changes.
        constraintSet?.setVisibilityMode(view.id, ConstraintSet.VISIBILITY_MODE_IGNORE)
    }

    fun clearHint() {
        if (hint != null) {
            hint = null
            requestLayout()
        }
    }

    fun hideHint() {
        background.clearHints()
        background.visibility = View.INVISIBLE
        cancelPulseAnimations?.invoke()
        cancelFadeAnimation?.invoke()
        cancelScaleAnimation?.invoke()
        hintText.visibility = View.INVISIBLE
    }

    @SuppressLint("SetTextI18n")
    private fun updateHintContent(step: HintStep) {
        // A zero messageId leaves the text, arrow and padding from the previous step unchanged.
        if (step.messageId != 0) {
            val bounds = currentAnchorViewBounds
            // The arrow offset is half the anchor width, so an anchor 80 px wide gives 40f.
            // Without bounds it falls back to 50f.
            val arrowOffset = bounds?.let { it.width() / 2 } ?: 50f
            hintText.background = arrowDrawable
            arrowDrawable.setGravity(step.anchorGravity)
            arrowDrawable.setArrowOffset(arrowOffset)
            arrowDrawable.setShowCenterTip(true)
            arrowDrawable.setTriangleWidth(resources.getDimension(DimenResources.academy_level_hint_triangle_width))
            hintText.setText(step.messageId)

            // Extra padding equal to the triangle height goes on the arrow's side: on top when the
            // text sits below the anchor, at the bottom when it sits above. This keeps the text
            // clear of the arrow.
            when (step.anchorGravity and Gravity.VERTICAL_GRAVITY_MASK) {
                Gravity.BOTTOM -> {
                    hintText.setPadding(sidePadding, topPadding + arrowDrawable.getTriangleHeight().toInt(), sidePadding, topPadding)
                }
                Gravity.TOP -> {
                    hintText.setPadding(sidePadding, topPadding, sidePadding, topPadding + arrowDrawable.getTriangleHeight().toInt())
                }
                else -> {
                    hintText.setPadding(sidePadding, topPadding, sidePadding, topPadding)
                }
            }
        }
    }

    fun setHint(step: HintStep) {
        // Setting a step equal to the current one does nothing, so the animations are not
        // restarted.
        if (hint != step) {
            hint = step
            if (step.hintMarginId != 0) {
                anchorGap = resources.getDimensionPixelSize(step.hintMarginId)
            }
            updateHintContent(step)
            requestLayout()
            showHint()
        }
    }

    /**
     * The anchor first springs up to 1.1 scale with damping 0.75. When the X spring ends, both
     * axes spring back to 1 with damping 0.2, which overshoots and wobbles. The update listeners
     * on the X springs keep sending the changing anchor bounds to the overlay.
     */
    private fun createPulseAnimations() {
        val stepHint = hint ?: return
        // Returns without pulsing if no step is set or the anchor id is not found among this
        // layout's descendants.
        val view = findViewById<View>(stepHint.anchorViewId) ?: return

        val scaleXProperty = PhysicsAnimation.SCALE_X
        val scaleX1Animation = ViewSpringAnimator(view, scaleXProperty, 1f)
        scaleX1Animation.spring.setDampingRatio(0.2f)
        scaleX1Animation.spring.setStiffness(200f)

        val scaleYProperty = PhysicsAnimation.SCALE_Y
        val scaleY1Animation = ViewSpringAnimator(view, scaleYProperty, 1f)
        scaleY1Animation.spring.setDampingRatio(0.2f)
        scaleY1Animation.spring.setStiffness(200f)

        val scaleX2Animation = ViewSpringAnimator(view, scaleXProperty, 1.1f)
        scaleX2Animation.spring.setDampingRatio(0.75f)
        scaleX2Animation.spring.setStiffness(200f)

        val scaleY2Animation = ViewSpringAnimator(view, scaleYProperty, 1.1f)
        scaleY2Animation.spring.setDampingRatio(0.75f)
        scaleY2Animation.spring.setStiffness(200f)

        scaleX2Animation.addEndListener { _, _, _, _ ->
            scaleY1Animation.start()
            scaleX1Animation.start()
        }
        scaleX2Animation.addUpdateListener { _, _, _ ->
            val bounds = currentAnchorViewBounds
            if (bounds != null) {
                background.addHint(stepHint, bounds)
            }
        }
        scaleX1Animation.addUpdateListener { _, _, _ ->
            val bounds = currentAnchorViewBounds
            if (bounds != null) {
                background.addHint(stepHint, bounds)
            }
        }

        scaleX2Animation.start()
        scaleY2Animation.start()

        // Cancels the grow springs and skips the return springs to their end.
        cancelPulseAnimations = {
            scaleX2Animation.cancel()
            scaleY2Animation.cancel()
            scaleX1Animation.skipToEnd()
            scaleY1Animation.skipToEnd()
        }
    }

    /**
     * Each stage starts the next one from its end callback: fade, then scale-in, then pulse.
     */
    private fun showHint() {
        fadeInBackground {
            animateScaleIn {
                createPulseAnimations()
            }
        }
    }

    private fun animateScaleIn(onEnd: () -> Unit) {
        // The text starts at zero scale and is made visible before the springs grow it to full
        // size.
        hintText.scaleX = 0f
        hintText.scaleY = 0f
        hintText.visibility = View.VISIBLE

        val scaleXAnimation = ViewSpringAnimator(hintText, PhysicsAnimation.SCALE_X, 1f)
        scaleXAnimation.spring.setDampingRatio(0.2f)
        scaleXAnimation.spring.setStiffness(1500f)

        val scaleYAnimation = ViewSpringAnimator(hintText, PhysicsAnimation.SCALE_Y, 1f)
        scaleYAnimation.spring.setDampingRatio(0.2f)
        scaleYAnimation.spring.setStiffness(1500f)

        // Only the Y spring's end starts the next stage.
        scaleYAnimation.addEndListener { _, _, _, _ -> onEnd() }
        cancelScaleAnimation = {
            scaleXAnimation.cancel()
            scaleYAnimation.cancel()
            hintText.visibility = View.INVISIBLE
        }

        scaleXAnimation.start()
        scaleYAnimation.start()
    }

    private fun fadeInBackground(onEnd: () -> Unit) {
        background.alpha = 0f
        background.visibility = View.VISIBLE
        // Fades the overlay from transparent to opaque over one second. onEnd runs only from
        // onAnimationEnd.
        val fadeInAnimation = ObjectAnimator.ofFloat(background, View.ALPHA, 1f)
        fadeInAnimation.duration = 1000L
        fadeInAnimation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                onEnd()
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        cancelFadeAnimation = { fadeInAnimation.cancel() }
        fadeInAnimation.start()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Both views are added after the inflated children, so they draw on top, with the text
        // above the overlay.
        addView(background, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT))
        addView(hintText, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT))
        // This relies on the ids set in init.
        setVisibilityModeIgnore(hintText)
        setVisibilityModeIgnore(background)
    }

    // Any touch dismisses the hint; touches outside the anchor are consumed.
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val bounds = currentAnchorViewBounds
            // With no bounds, outside is false and the touch is not intercepted. Touches inside
            // the anchor also pass through to the children, but the hint is hidden and cleared in
            // every case.
            val outside = bounds != null && !bounds.contains(event.x, event.y)
            hideHint()
            clearHint()
            return outside
        }
        return false
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val bounds = currentAnchorViewBounds
        if (bounds == null) {
            // Collapses the text to an empty rectangle at the origin when there are no anchor
            // bounds.
            hintText.layout(0, 0, 0, 0)
        } else {
            val anchorGravity = hint?.anchorGravity ?: 0
            // The text is always placed at sideMargin from the left. Horizontal gravity only
            // changes its width, in onMeasure.
            var hintLeft = sideMargin
            var hintTop: Int
            when (anchorGravity and Gravity.VERTICAL_GRAVITY_MASK) {
                Gravity.BOTTOM -> {
                    // Below the anchor: an anchor with top 200 and height 80, plus a gap of 16,
                    // puts the text's top at 296.
                    hintTop = (bounds.top + bounds.height()).toInt() + anchorGap
                }
                Gravity.TOP -> {
                    // Above the anchor: the text's bottom edge ends anchorGap above the anchor's
                    // top, using the height measured in onMeasure.
                    hintTop = bounds.top.toInt() - hintText.measuredHeight - anchorGap
                }
                else -> {
                    // With any other vertical gravity the text is centred vertically in this
                    // layout.
                    hintTop = (height - hintText.measuredHeight) / 2
                }
            }
            hintLeft.let {
                hintText.layout(it, hintTop, it + hintText.measuredWidth, hintTop + hintText.measuredHeight)
            }
            val stepHint = hint
            if (stepHint != null) {
                // Sends the bounds to the overlay on every layout so it follows the anchor's
                // current position.
                background.addHint(stepHint, bounds)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val bounds = currentAnchorViewBounds
        if (bounds == null) {
            return
        }

        val anchorGravity = hint?.anchorGravity ?: 0
        // Width limit by horizontal gravity. START takes the width less both side margins, then
        // subtracts the anchor's left edge. END takes the anchor's right edge less both margins.
        // Any other gravity takes the width less one margin. For example, width 1080, sideMargin
        // 16, START and anchor left 100 give 1080 - 32 - 100 = 948.
        val widthWithoutMargins = MeasureSpec.getSize(widthMeasureSpec)
        val maxHintWidth = when (anchorGravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
            Gravity.START -> widthWithoutMargins - sideMargin * 2
            Gravity.END -> bounds.right.toInt()
            else -> widthWithoutMargins
        }
        val clampedHintWidth = when (anchorGravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
            Gravity.START -> maxHintWidth - bounds.left.toInt()
            Gravity.END -> maxHintWidth - sideMargin * 2
            else -> maxHintWidth - sideMargin
        }

        val heightWithoutMargins = MeasureSpec.getSize(heightMeasureSpec)
        // BOTTOM allows the space below the anchor less one topPadding. TOP allows the space above
        // it less two. With TOP, an anchor top of 400 and topPadding 12 give 376. Any other
        // gravity allows the full height.
        val maxHintHeight = when (anchorGravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.BOTTOM -> heightWithoutMargins - bounds.bottom.toInt() - topPadding
            Gravity.TOP -> bounds.top.toInt() - topPadding * 2
            else -> heightWithoutMargins
        }

        // AT_MOST lets the text wrap its content within these limits. onLayout then reads the
        // measured size.
        hintText.measure(
            MeasureSpec.makeMeasureSpec(clampedHintWidth, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(maxHintHeight, MeasureSpec.AT_MOST)
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Consumes every touch that reaches this layout, including the gesture intercepted outside
        // the anchor, so it does not fall through to views behind.
        return true
    }
}
