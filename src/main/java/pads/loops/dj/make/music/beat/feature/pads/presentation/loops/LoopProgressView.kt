/*
 * Draws a rounded-rectangle outline and, over it, a highlighted stretch covering one eighth of
 * that outline, chosen by the progress index. onSizeChanged builds the outline path from the view
 * size. Setting progress switches the outline between the active and inactive colors, cuts the
 * matching eighth out of the outline with PathMeasure, then requests a redraw. onDraw strokes the
 * outline, and also the segment while progress is non-null.
 */
package pads.loops.dj.make.music.beat.feature.pads.presentation.loops

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.util.AttributeSet
import android.view.View
import pads.loops.dj.make.music.beat.feature.pads.R

class LoopProgressView @JvmOverloads constructor(
    context: Context,
    att: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, att, defStyleAttr) {

    private val cornerRadius = resources.getDimension(R.dimen.loop_corner_radius)
    private val strokeWidth = resources.getDimension(R.dimen.loop_stroke_width)

    private lateinit var borderPath: Path
    private lateinit var progressPath: Path

    private val borderPaint: Paint = Paint()
    private val progressPaint: Paint = Paint()

    private var activeColor: Int = Color.BLACK
    private var inactiveColor: Int = Color.BLACK
    private var progressColor: Int = Color.WHITE

    /**
     * Null means inactive: the outline takes inactiveColor and no segment is drawn. Any other
     * value uses activeColor and picks which eighth to highlight.
     */
    var progress: Int? = null
        set(value) {
            field = value

            if (value == null) {
                borderPaint.color = inactiveColor
            } else {
                borderPaint.color = activeColor
                // Reads borderPath, which is lateinit and only assigned in onSizeChanged, so a
                // non-null value needs the view to have been sized first.
                updateProgressPath(value)
            }

            invalidate()
        }

    init {
        setupBorderPaint()
        setupProgressPaint()
    }

    private fun extractSegment(path: Path, start: Float, end: Float): Path {
        val dst = Path()
        with(PathMeasure(path, false)) {
            // Start and end are fractions of the full length. For example, with length 800,
            // fractions 0.25 to 0.375 copy distance 200 to 300 into dst.
            getSegment(length * start, length * end, dst, true)
        }

        return dst
    }

    private fun setupBorderPaint() {
        borderPaint.color = inactiveColor
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = strokeWidth
        borderPaint.isAntiAlias = true
    }

    private fun buildBorderPath() {
        // Every edge is inset by a sixth of the corner radius.
        val left = 0f + cornerRadius / 6
        val top = 0f +  cornerRadius / 6
        val right: Float = width - cornerRadius / 6
        val bottom: Float = height - cornerRadius / 6

        borderPath = Path().apply {
            // Starts on the top edge at right / 2 and runs clockwise round all four corners back
            // to that point, so segment 0 begins here.
            moveTo(right / 2, top)
            lineTo(right - cornerRadius, top)
            // Each corner oval is cornerRadius wide and tall. Because forceMoveTo is false, each
            // arc is joined to the preceding line.
            arcTo(right - cornerRadius, top, right, top + cornerRadius, 270f, 90f, false)

            lineTo(right, bottom - cornerRadius)
            arcTo(
                right - cornerRadius,
                bottom - cornerRadius,
                right,
                bottom,
                0f,
                90f,
                false
            )

            lineTo(left + cornerRadius, bottom)
            arcTo(left, bottom - cornerRadius, left + cornerRadius, bottom, 90f, 90f, false)

            lineTo(left, top + cornerRadius)
            arcTo(left, top, left + cornerRadius, top + cornerRadius, 180f, 90f, false)

            lineTo(right / 2, top)
        }
    }

    private fun setupProgressPaint() {
        progressPaint.color = progressColor
        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeWidth = strokeWidth
        progressPaint.isAntiAlias = true
        progressPaint.strokeCap = Paint.Cap.ROUND
    }

    // The border is split into 8 equal segments; -1 yields an empty path.
    private fun updateProgressPath(idx: Int) {
        progressPath = if (idx == -1) {
            Path(extractSegment(borderPath, 0.0f, 0.0f))
        } else {
            // For example, idx 2 gives fractions 0.25 to 0.375.
            Path(extractSegment(borderPath, idx / 8f, (idx + 1) / 8f))
        }
    }

    fun setColors(active: Int, inactive: Int, progressColor: Int) {
        activeColor = active
        inactiveColor = inactive
        this.progressColor = progressColor
        // The outline paint keeps its color until progress is next assigned.
        progressPaint.color = progressColor
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(borderPath, borderPaint)

        // progressPath is only assigned through the progress setter, so it exists whenever
        // progress is non-null.
        if (progress != null) {
            canvas.drawPath(progressPath, progressPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // An existing progressPath keeps the segment cut from the old outline until progress is
        // set again.
        buildBorderPath()
    }
}
