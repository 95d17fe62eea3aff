/*
 * Draws a per-pad overlay that dims the pad, grows a glow and shrinks a dashed ring while the pad
 * is the upcoming target, and fades in a tap word or dot when the pad becomes current.
 * PadTapIndicator subscribes to reactive streams and passes their values to the drawable on the
 * main thread: three Singles set the style flags, the next-pad stream shows the circle and drives
 * progress, and the current-pad stream turns on the highlight. Inside TapIndicatorDrawable, circle
 * and highlight are mutually exclusive, because each setter clears the other state first. A
 * highlight fades in over 200 ms, fades out after a 500 ms delay, and then clears itself.
 */
package academy2

import academyres.DimenResources
import academyres.StringResources
import io.reactivex.Flowable
import io.reactivex.Single
import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import app.levels.model.ProgressItem
import app.loop.PadTouch
import app.loop.PadTouchHandler
import app.rx.subscribeObservableOrLog
import app.rx.subscribeSingleOrLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import padsres.PadDimenResources
import pads.loops.dj.make.music.beat.feature.pads.presentation.pads.PadView
import kotlin.math.PI
import kotlin.math.pow
import kotlin.math.sqrt

class PadTapIndicator(
    view: PadView,
    pointerColors: IntArray,
    padIndex: Int,
    padTouches: Consumer<PadTouch>,
    nextPadFlowable: Flowable<ProgressItem>,
    currentPadFlowable: Flowable<Int>,
    padTapIndicatorType: Single<TapIndicatorType>,
    isCircleAnimationEnabledOnNextPad: Single<Boolean>,
    isBallForAcademyEnabled: Single<Boolean>
) :
    PadTouchHandler(view, padIndex, padTouches) {

    /**
     * Built after the superclass constructor has run. The word is upper-cased and sized from
     * resources, and onBoundsChange may shrink it to fit the pad width.
     */
    val indicator = TapIndicatorDrawable(
        view.resources.getString(StringResources.academy_tap_word)
            .uppercase(),
        view.resources.getDimension(DimenResources.academy_pads_tap_text_size),
        pointerColors,
        view.resources.getDimension(PadDimenResources.pads_item_corner_radius)
    )
    .apply {
        // Both radii are in pixels and offset from half the ball size. With a 40 px ball, the ring
        // is 35 px at its inner limit and 80 px at its outer limit.
        setInnerRadius(view.resources.getDimension(DimenResources.pads_ball_size) / 2f + 15f)
        setOuterRadius(view.resources.getDimension(DimenResources.pads_ball_size) / 2f + 60f)
    }

    /**
     * Replacing the touch source also clears both the circle and the highlight. The first source is
     * set by the base class, before the indicator exists.
     */
    override fun setTouchListener(padTouches: Consumer<PadTouch>) {
        super.setTouchListener(padTouches)
        // The property is declared non-null, but during the superclass constructor its backing
        // field is still null, so the compiler flags this comparison as pointless.
        @Suppress("SENSELESS_COMPARISON")
        if (indicator == null) return
        // Leaves the pad dimmed with no ring, glow or tap word until a stream emits again.
        indicator.setCircleVisible(false)
        indicator.setHighlighted(false)
    }

    init {
        view.foreground = indicator

        // These three handlers only set flags and do not invalidate, so their effect shows up at
        // the next redraw, such as the next progress update.
        padTapIndicatorType.observeOn(AndroidSchedulers.mainThread())
            .subscribeSingleOrLog {
                indicator.setIndicatorType(it)
            }

        isCircleAnimationEnabledOnNextPad.observeOn(AndroidSchedulers.mainThread())
            .subscribeSingleOrLog {
                indicator.setGlowVisible(it)
            }

        isBallForAcademyEnabled.observeOn(AndroidSchedulers.mainThread())
            .subscribeSingleOrLog {
                indicator.setDotVisible(it)
            }

        // Only items whose index modulo 6 equals this pad's index get through; index 8 reaches pad
        // 2. If the main thread lags, only the newest item is kept. Showing the circle first also
        // cancels any running highlight.
        nextPadFlowable.filter { it.index % 6 == padIndex }
            .onBackpressureLatest()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeObservableOrLog {
                indicator.setCircleVisible(true)
                indicator.setProgress(it.progress)
            }

        // The highlight is never turned off by this stream; the fade-out started by the pulse
        // clears it.
        currentPadFlowable.filter { it == padIndex }
            .onBackpressureLatest()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeObservableOrLog { indicator.setHighlighted(true) }
    }

    /**
     * Draws nothing until onBoundsChange has run, because the clip path, text position and maximum
     * glow radius all come from the bounds.
     */
    class TapIndicatorDrawable(
        private val tapText: String,
        textSize: Float,
        val gradientColors: IntArray,
        private val cornersRadius: Float
    ) :
        Drawable() {

        private var outerRadius = 0f
        private var innerRadius = 0f
        /**
         * Half the diagonal of the bounds; glowRadius is this value scaled by progress.
         */
        private var maxGlowRadius = 0f
        private var glowRadius = 0f
        /**
         * Moves from outerRadius at progress 0 to innerRadius at progress 1.
         */
        private var ringRadius = 0f

        /**
         * isCircleVisible and isHighlighted are never true together, because turning either one on
         * first clears the other.
         */
        private var isCircleVisible = false
        private var isHighlighted = false
        private var progress = 0f
        private var isGlowVisible = false
        private var isDotVisible = false
        /**
         * Only one pulse runs at a time; starting a new one cancels the previous pulse, and so
         * does clearing the highlight.
         */
        private var pulseAnimator: ValueAnimator? = null
        private var indicatorType = TapIndicatorType.TEXT

        private val textPaint = Paint().apply {
            color = Color.WHITE
            setTextSize(textSize)
            setTypeface(Typeface.DEFAULT_BOLD)
            isAntiAlias = true
        }

        private val dotPaint = Paint().apply {
            color = Color.WHITE
        }

        private val glowPaint = Paint()

        /**
         * Semi-transparent white strokes. setProgress replaces their dash effects, so they stay
         * solid until the first progress value arrives.
         */
        private val innerRingPaint = Paint().apply {
            color = Color.WHITE
            alpha = 150
            style = Paint.Style.STROKE
            strokeWidth = 5f
        }

        private val outerRingPaint = Paint().apply {
            color = Color.WHITE
            alpha = 150
            style = Paint.Style.STROKE
            strokeWidth = 5f
        }

        /**
         * Baseline origin used by drawText, chosen so the centre of the glyph box sits at the
         * centre of the bounds.
         */
        private var textX = 0f

        private var textY = 0f

        /**
         * Centre of the text's glyph box relative to its baseline origin. It is measured here and
         * re-measured only when the text shrinks.
         */
        private var textCenterX: Float = 0f

        private var textCenterY: Float = 0f

        private val clipPath = Path()

        /**
         * When the fade-in ends, this starts the delayed fade-out.
         */
        private val showEndListener = AnimatorEndListener { startPulse(false) }

        /**
         * When the fade-out ends, both states are cleared, so a highlight always ends by itself
         * unless it is cancelled first.
         */
        private val hideEndListener = AnimatorEndListener {
            setHighlighted(false)
            setCircleVisible(false)
        }

        init {
            val bounds = Rect()
            textPaint.getTextBounds(tapText, 0, tapText.length, bounds)
            textCenterX = bounds.exactCenterX()
            textCenterY = bounds.exactCenterY()
        }

        fun setOuterRadius(radius: Float) {
            outerRadius = radius
        }

        fun setInnerRadius(radius: Float) {
            innerRadius = radius
        }

        /**
         * Changing this first calls setHighlighted(false). The guard on the field stops the two
         * setters from recursing into each other.
         */
        fun setCircleVisible(isVisible: Boolean) {
            if (isCircleVisible != isVisible) {
                setHighlighted(false)
                isCircleVisible = isVisible
                invalidateSelf()
            }
        }

        fun setHighlighted(isHighlighted: Boolean) {
            if (this.isHighlighted != isHighlighted) {
                setCircleVisible(false)
                this.isHighlighted = isHighlighted

                if (isHighlighted) {
                    startPulse(true)
                } else {
                    // Listeners are removed before cancel because Android's cancel also reports an
                    // end, which would otherwise start the fade-out or run the hide callback.
                    pulseAnimator?.apply {
                        removeAllListeners()
                        cancel()
                    }
                }

                invalidateSelf()
            }
        }

        /**
         * For example, with radii 35 and 80 and progress 0.5, the ring radius is 35 + 45 × 0.5 =
         * 57.5. On a 200×200 pad, the maximum glow is about 141.4, so progress 0.25 gives a glow
         * of about 35.4.
         */
        fun setProgress(progress: Float) {
            if (this.progress != progress) {
                this.progress = progress
                glowRadius = maxGlowRadius * progress

                val targetDiff = outerRadius - innerRadius
                ringRadius = innerRadius + targetDiff * (1 - progress)

                // Dash lengths depend on the radius, so both effects are rebuilt whenever the ring
                // radius moves.
                outerRingPaint.pathEffect = createDashEffect(ringRadius)
                innerRingPaint.pathEffect = createDashEffect(innerRadius)

                // The gradient is centred on the current bounds. A zero radius keeps the old
                // shader, but a zero-radius circle draws nothing.
                if (glowRadius > 0) {
                    glowPaint.shader = RadialGradient(
                        bounds.exactCenterX(),
                        bounds.exactCenterY(),
                        glowRadius,
                        gradientColors,
                        null,
                        Shader.TileMode.CLAMP
                    )
                }

                invalidateSelf()
            }
        }

        fun setGlowVisible(isVisible: Boolean) {
            isGlowVisible = isVisible
        }

        fun setDotVisible(isVisible: Boolean) {
            isDotVisible = isVisible
        }

        fun setIndicatorType(indicatorType: TapIndicatorType) {
            this.indicatorType = indicatorType
        }

        /**
         * Each dash covers 95% of a quarter circle, followed by a 5% gap, giving four dashes
         * around the ring. At radius 40 the quarter is about 62.8, so the dash is about 59.7 and
         * the gap about 3.1.
         */
        private fun createDashEffect(radius: Float): DashPathEffect {
            val circumference = (2 * PI * radius / 4).toFloat()
            return DashPathEffect(
                floatArrayOf(circumference * 0.95f, circumference * 0.05f),
                0f
            )
        }

        private fun drawRings(canvas: Canvas) {
            // Clipping to the rounded rectangle keeps the rings inside the pad's rounded corners.
            canvas.clipPath(clipPath)
            canvas.drawCircle(
                bounds.exactCenterX(),
                bounds.exactCenterY(),
                innerRadius,
                innerRingPaint
            )
            canvas.drawCircle(
                bounds.exactCenterX(),
                bounds.exactCenterY(),
                ringRadius,
                outerRingPaint
            )
        }

        private fun drawGlow(canvas: Canvas) {
            canvas.clipPath(clipPath)
            canvas.drawCircle(
                bounds.exactCenterX(),
                bounds.exactCenterY(),
                glowRadius,
                glowPaint
            )
        }

        /**
         * When highlighted, the pad is not dimmed, so it looks lit. While the dot flag is set,
         * neither the tap word nor the dot is drawn. When not highlighted, the glow and the rings
         * each need their own flag as well as the visible circle.
         */
        override fun draw(canvas: Canvas) {
            if (isHighlighted) {
                if (!isDotVisible) {
                    when (indicatorType) {
                        TapIndicatorType.TEXT -> {
                            canvas.drawText(
                                tapText,
                                textX,
                                textY,
                                textPaint
                            )
                        }

                        // The dot radius is 6% of the pad width, so a 200 px pad gets a 12 px dot.
                        // Only the text paint's alpha is animated, so the dot does not fade.
                        TapIndicatorType.DOT -> {
                            canvas.drawCircle(
                                bounds.exactCenterX(),
                                bounds.exactCenterY(),
                                bounds.width() * 0.06f,
                                dotPaint
                            )
                        }

                        else -> {}
                    }
                }
            } else {
                // Dim the pad while it is not highlighted
                canvas.drawColor(Color.argb(100, 0, 0, 0))

                if (isCircleVisible) {
                    if (isGlowVisible) {
                        drawGlow(canvas)
                    }

                    if (isDotVisible) {
                        drawRings(canvas)
                    }
                }
            }
        }

        /**
         * Forward runs 0→1 with no delay. Reverse runs 1→0 after a 500 ms delay. The animated
         * value sets the text alpha, from 0 to 255.
         */
        fun startPulse(isForward: Boolean) {
            // Listeners are removed before cancel so the old pulse's end callback cannot fire.
            pulseAnimator?.apply {
                removeAllListeners()
                cancel()
                removeAllUpdateListeners()
            }

            pulseAnimator = (if (isForward) {
                ValueAnimator.ofFloat(0f, 1f)
            } else {
                ValueAnimator.ofFloat(1f, 0f)
            }).apply {
                duration = 200L

                addUpdateListener {
                    textPaint.alpha = ((it.animatedValue as Float) * 255).toInt()
                    invalidateSelf()
                }

                if (isForward) {
                    addListener(showEndListener)
                } else {
                    startDelay = 500L
                    addListener(hideEndListener)
                }

                start()
            }
        }

        /**
         * Rebuilds everything that depends on size. drawRings and drawGlow use the clip path built
         * here.
         */
        override fun onBoundsChange(bounds: Rect) {
            super.onBoundsChange(bounds)
            clipPath.reset()
            clipPath.addRoundRect(
                bounds.left.toFloat(),
                bounds.top.toFloat(),
                bounds.right.toFloat(),
                bounds.bottom.toFloat(),
                cornersRadius,
                cornersRadius,
                Path.Direction.CW
            )

            val textBounds = Rect()
            textPaint.getTextBounds(tapText, 0, tapText.length, textBounds)

            // Shrink the text when it is wider than the pad
            val optimalTextSize = textPaint.textSize * bounds.width() / textBounds.width()

            // The text only ever shrinks. For example, size 40 with text 160 px wide on a 100 px
            // pad becomes 40 × 100 / 160 = 25.
            if (optimalTextSize < textPaint.textSize) {
                textPaint.setTextSize(optimalTextSize)
                textPaint.getTextBounds(tapText, 0, tapText.length, textBounds)
                textCenterX = textBounds.exactCenterX()
                textCenterY = textBounds.exactCenterY()
            }

            // Subtracting the glyph-box centre from the bounds centre places the glyph box at the
            // centre of the pad.
            textX = bounds.exactCenterX() - textCenterX
            textY = bounds.exactCenterY() - textCenterY

            // Half of the bounds' diagonal
            maxGlowRadius =
                sqrt((bounds.width() * 0.5).pow(2.0) + (bounds.height() * 0.5).pow(2.0)).toFloat()
        }

        /**
         * The overlay is partly transparent, so it reports itself as translucent.
         */
        override fun getOpacity(): Int {
            return PixelFormat.TRANSLUCENT
        }

        /**
         * Alpha and colour-filter requests have no effect; each paint keeps its own alpha.
         */
        override fun setAlpha(alpha: Int) {
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
        }

        /**
         * Reacts only to the end event. Because cancel also ends an animator, callers remove
         * listeners before cancelling.
         */
        private class AnimatorEndListener(private val onEnd: () -> Unit) :
            Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
            }

            override fun onAnimationEnd(p0: Animator) {
                onEnd.invoke()
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationRepeat(p0: Animator) {
            }
        }
    }
}
