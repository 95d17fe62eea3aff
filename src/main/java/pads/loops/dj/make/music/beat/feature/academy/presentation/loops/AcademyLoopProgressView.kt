/*
 * Draws a loop tile's rounded-rectangle border with a stroke that traces progress clockwise from
 * the top centre, plus a word centred inside. The border path is built in onSizeChanged, and the
 * progress setter and onDraw both read it, so they run only after the view has a size. Setting
 * progress turns off startState and cuts the progress and overflow segments from the border path.
 * onDraw then chooses the stroke and word from startState, progress and whether an overflow
 * segment exists.
 */
package pads.loops.dj.make.music.beat.feature.academy.presentation.loops

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import pads.loops.dj.make.music.beat.feature.loops.R

open class AcademyLoopProgressView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private lateinit var progressPath: Path
    private var overflowPath: Path? = null

    /**
     * A null value makes the border transparent and drops the overflow segment, and onDraw then
     * skips all progress drawing. Any other value turns off startState and rebuilds the segments.
     */
    var progress: Int? = null
        set(value) {
            field = value
            if (progress == null) {
                borderPaint.color = Color.TRANSPARENT
                overflowPath = null
            } else {
                startState = false
                borderPaint.color = selectedBorderColor
                updateProgressPath(progress ?: 0)
            }
            invalidate()
        }

    // Progress beyond 83.5% of the border is drawn as a separate overflow segment
    private fun updateProgressPath(progress: Int) {
        // A value of -1 produces an empty segment, so only the border and the wait word are drawn.
        if (progress == -1) {
            progressPath = borderPath.extractSegment(0f, 0f)
            overflowPath = null
        } else {
            // For example, 383 gives 384/768 = 0.5 of the border, 641 gives about 0.8346 with no
            // overflow, and 642 gives about 0.8359, the first value that creates an overflow
            // segment.
            val totalProgress = (progress + 1) / 768f
            if (totalProgress > 0.835f) {
                progressPath = borderPath.extractSegment(0f, 0.835f)
                overflowPath = borderPath.extractSegment(0.835f, totalProgress)
            } else {
                progressPath = borderPath.extractSegment(0f, totalProgress)
                overflowPath = null
            }
        }
    }

    /**
     * Start and end are fractions of the path length. getSegment pins the distances to the path
     * length, so fractions above 1 stop at the end of the path.
     */
    private fun Path.extractSegment(start: Float, end: Float): Path {
        val segmentPath = Path()
        val pathMeasure = PathMeasure(this, false)
        pathMeasure.getSegment(pathMeasure.length * start, pathMeasure.length * end, segmentPath, true)
        return segmentPath
    }

    /**
     * When true, onDraw strokes the whole border with the progress paint and shows the start word.
     */
    var startState = false
        set(value) {
            field = value
            invalidate()
        }

    private val cornerRadius: Float = resources.getDimension(R.dimen.loop_corner_radius)

    private val strokeWidth: Float = resources.getDimension(R.dimen.loop_stroke_width)

    private val borderPaint = Paint()
    private val selectedBorderColor = ContextCompat.getColor(context, R.color.loop_selected_border_color)

    private val progressPaint = Paint()
    var progressColor: Int = Color.WHITE
        set(value) {
            field = value
            progressPaint.color = value
        }

    private val overflowPaint = Paint()
    private val overflowColor: Int = Color.WHITE

    private lateinit var borderPath: Path

    private val textPaint = Paint()
    val textBounds = Rect()

    init {
        initBorderPaint()
        initProgressPaint()
        initOverflowPaint()
        initTextPaint()
    }

    private fun initBorderPaint() {
        borderPaint.color = Color.TRANSPARENT
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = strokeWidth
        borderPaint.isAntiAlias = true
    }

    private fun initProgressPaint() {
        progressPaint.color = progressColor
        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeWidth = strokeWidth
        progressPaint.isAntiAlias = true
        progressPaint.strokeCap = Paint.Cap.ROUND
    }

    private fun initOverflowPaint() {
        overflowPaint.color = overflowColor
        overflowPaint.style = Paint.Style.STROKE
        overflowPaint.strokeWidth = strokeWidth
        overflowPaint.isAntiAlias = true
        overflowPaint.strokeCap = Paint.Cap.ROUND
    }

    private fun initTextPaint() {
        textPaint.color = Color.WHITE
        textPaint.textSize = resources.getDimension(R.dimen.loop_title_text_size)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        buildBorderPath()
    }

    /**
     * Insets every edge by a sixth of the corner radius. The path starts at right / 2 and runs
     * clockwise around all four corners back to that point. For example, with a width of 120 and a
     * radius of 30, the inset is 5, right is 115, and the path starts at x = 57.5.
     */
    private fun buildBorderPath() {
        val left = 0f + cornerRadius / 6f
        val top = 0f + cornerRadius / 6f
        val right = width - cornerRadius / 6f
        val bottom = height - cornerRadius / 6f
        borderPath = Path().apply {
            moveTo(right / 2, top)
            lineTo(right - cornerRadius, top)
            arcTo(right - cornerRadius, top, right, top + cornerRadius, 270f, 90f, false)
            lineTo(right, bottom - cornerRadius)
            arcTo(right - cornerRadius, bottom - cornerRadius, right, bottom, 0f, 90f, false)
            lineTo(left + cornerRadius, bottom)
            arcTo(left, bottom - cornerRadius, left + cornerRadius, bottom, 90f, 90f, false)
            lineTo(left, top + cornerRadius)
            arcTo(left, top, left + cornerRadius, top + cornerRadius, 180f, 90f, false)
            lineTo(right / 2, top)
        }
    }

    /**
     * Draw order matters. The border comes first and the progress stroke comes last, so the
     * progress stroke sits on top of the overflow segment. With no overflow segment the wait word
     * is drawn in the progress colour; with one, the tap word is drawn in white.
     */
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(borderPath, borderPaint)

        if (startState) {
            canvas.drawPath(borderPath, progressPaint)
            drawCenteredText(canvas, resources.getString(R.string.academy_loop_start_word))
        }

        if (progress != null) {
            if (overflowPath == null) {
                textPaint.color = progressColor
                drawCenteredText(canvas, resources.getString(R.string.academy_loop_wait_word))
            } else {
                canvas.drawPath(overflowPath ?: return, overflowPaint)
                textPaint.color = Color.WHITE
                drawCenteredText(canvas, resources.getString(R.string.academy_tap_word))
            }
            canvas.drawPath(progressPath, progressPaint)
        }
    }

    /**
     * Text size only ever shrinks, so the width fits inside the border less four stroke widths. A
     * size reduced for a long word stays for later words. For example, a size of 40 with bounds
     * 200 wide and a target of 100 becomes 20.
     */
    private fun drawCenteredText(canvas: Canvas, text: String) {
        textPaint.getTextBounds(text, 0, text.length, textBounds)
        val targetWidth = width - borderPaint.strokeWidth * 4
        val calculatedTextSize = (textPaint.textSize * targetWidth) / textBounds.width()
        if (calculatedTextSize < textPaint.textSize) {
            textPaint.textSize = calculatedTextSize
        }
        // Ascent is negative, so subtracting the mean of descent and ascent moves the baseline
        // until the glyphs are centred vertically.
        val yPosition = (height / 2f) - ((textPaint.descent() + textPaint.ascent()) / 2f)
        canvas.drawText(text, width / 2f, yPosition, textPaint)
    }
}
