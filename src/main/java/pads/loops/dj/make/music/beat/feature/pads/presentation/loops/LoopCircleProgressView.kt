/*
 * Draws a ring of eight separate arcs around the view's bounding oval and highlights one of them
 * as loop progress. onSizeChanged rebuilds the ring from the current size. Assigning progress
 * recolours the ring with the active or inactive colour and extracts the selected arc as its own
 * path. onDraw strokes the ring and, when progress is set, the extracted arc on top. borderPath is
 * lateinit and is built only in onSizeChanged, so a draw or a non-null progress assignment before
 * the first layout would fail.
 */
package pads.loops.dj.make.music.beat.feature.pads.presentation.loops

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import res.PadsDimenIds

class LoopCircleProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Both paints use this width, and because strokes are centred on the oval's edge, half of it
     * falls outside the view bounds.
     */
    val strokeWidth: Float = resources.getDimension(PadsDimenIds.loop_stroke_width)
    val borderPaint = Paint()
    val progressPaint = Paint()
    lateinit var borderPath: Path
    lateinit var progressPath: Path
    var activeColor: Int = Color.BLACK
    var inactiveColor: Int = Color.BLACK
    var progressColor: Int = Color.WHITE
    /**
     * Null marks the loop inactive: the inactive border colour is used and no arc is overlaid. -1
     * switches to the active colour without overlaying an arc. Any other value is the contour
     * index of the arc to highlight, where 0 is the arc starting just clockwise of the top.
     */
    var progress: Int? = null
        set(value) {
            field = value
            if (value == null){
                configureBorderPaint(inactiveColor)
            }else{
                configureBorderPaint(activeColor)
                buildProgressPath(value)
            }

            invalidate()
        }

    init {
        configureBorderPaint(Color.BLACK)
        configureProgressPaint()
    }

    private fun Path.rMoveTo(point: FloatArray) {
        this.rMoveTo(point[0], point[1])
    }

    // Rotates the vector from center to the point by angle degrees and subtracts the point from it
    private fun rotatePoint(angle: Float, pointF: FloatArray, center: FloatArray): FloatArray {
        val theta = Math.toRadians(angle.toDouble())
        val cx = center[0]
        val cy = center[1]

        val x = pointF[0].toDouble()
        val y = pointF[1].toDouble()

        // The matrix rotates the offset (x - cx, y - cy). For example, a point straight above the
        // centre at distance r rotated by 90 gives (-r, 0), which points left. The returned pair
        // is that vector minus the absolute point.
        val x_new =
            (x - cx) * Math.cos(theta) + (y - cy) * Math.sin(theta)
        val y_new =
            (y - cy) * Math.cos(theta) - (x - cx) * Math.sin(theta)
        return floatArrayOf((x_new - x).toFloat(), (y_new - y).toFloat())
    }

    // Returns the contour reached after skipping the given number of contours
    private fun trimPath(path: Path, arcIndex: Int): Path {
        val result = Path()
        val pm = PathMeasure(path, false)

        var i = 0
        // PathMeasure starts on the first contour, so arcIndex 0 yields the first arc and arcIndex
        // 2 advances twice. The loop ends early if nextContour returns false.
        while (i < arcIndex && pm.nextContour()) {
            i += 1
        }

        val length = pm.length

        // startWithMoveTo is true, so the copy opens with its own moveTo and contains the whole
        // contour.
        pm.getSegment(0f, length, result, true)
        return result
    }

    private fun configureBorderPaint(color: Int) {
        borderPaint.apply {
            setColor(color)
            setStyle(Paint.Style.STROKE)
            setStrokeWidth(this@LoopCircleProgressView.strokeWidth)
            isAntiAlias = true
        }
    }

    private fun buildBorderPath() {
        val w = width.toFloat()
        val h = height.toFloat()
        val oval = RectF(0f, 0f, w, h)

        // The path is replaced on every resize, so the ring always matches the current width and
        // height.
        borderPath = Path()

        val center = floatArrayOf(w / 2f, h / 2f)
        val topPoint = floatArrayOf(w / 2f, 0f)
        // Arcs are 35 degrees wide and start every 45 degrees, leaving 10-degree gaps. Android
        // measures angles clockwise from three o'clock, so 270 is the top and startAngle 275
        // begins just after it. The eight arcs span 275–310, 320–355, 5–40, 50–85, up to 230–265.
        val angle = 45f
        val offset = 5f
        var _rotatedPoint = rotatePoint(offset, topPoint, center)

        borderPath.apply {
            moveTo(topPoint[0], topPoint[1])
            rMoveTo(_rotatedPoint)
            val startAngle = 275f
            val sweepAngle = 35f
            // forceMoveTo true starts each arc as a new contour at its own start point instead of
            // joining it to the previous one. This is what lets trimPath pick an arc by contour
            // index.
            arcTo(oval, startAngle, sweepAngle, true)

            val pivotPoint = floatArrayOf(topPoint[0] + _rotatedPoint[0], topPoint[1] + _rotatedPoint[1])
            _rotatedPoint = rotatePoint(angle, pivotPoint, center)
            rMoveTo(_rotatedPoint)
            // The modulo keeps the start angle within 0–360, so 275 + 90 = 365 becomes 5.
            arcTo(oval, (startAngle + angle) % 360f, sweepAngle, true)

            val pivotPoint2 = floatArrayOf(pivotPoint[0] + _rotatedPoint[0], pivotPoint[1] + _rotatedPoint[1])
            _rotatedPoint = rotatePoint(angle, pivotPoint2, center)
            rMoveTo(_rotatedPoint)
            arcTo(oval, (startAngle + angle * 2) % 360f, sweepAngle, true)

            val pivotPoint3 = floatArrayOf(pivotPoint2[0] + _rotatedPoint[0], pivotPoint2[1] + _rotatedPoint[1])
            _rotatedPoint = rotatePoint(angle, pivotPoint3, center)
            rMoveTo(_rotatedPoint)
            arcTo(oval, (startAngle + angle * 3) % 360f, sweepAngle, true)

            val pivotPoint4 = floatArrayOf(pivotPoint3[0] + _rotatedPoint[0], pivotPoint3[1] + _rotatedPoint[1])
            _rotatedPoint = rotatePoint(angle, pivotPoint4, center)
            rMoveTo(_rotatedPoint)
            arcTo(oval, (startAngle + angle * 4) % 360f, sweepAngle, true)

            val pivotPoint5 = floatArrayOf(pivotPoint4[0] + _rotatedPoint[0], pivotPoint4[1] + _rotatedPoint[1])
            _rotatedPoint = rotatePoint(angle, pivotPoint5, center)
            rMoveTo(_rotatedPoint)
            arcTo(oval, (startAngle + angle * 5) % 360f, sweepAngle, true)

            val pivotPoint6 = floatArrayOf(pivotPoint5[0] + _rotatedPoint[0], pivotPoint5[1] + _rotatedPoint[1])
            _rotatedPoint = rotatePoint(angle, pivotPoint6, center)
            rMoveTo(_rotatedPoint)
            arcTo(oval, (startAngle + angle * 6) % 360f, sweepAngle, true)

            val pivotPoint7 = floatArrayOf(pivotPoint6[0] + _rotatedPoint[0], pivotPoint6[1] + _rotatedPoint[1])
            _rotatedPoint = rotatePoint(angle, pivotPoint7, center)
            rMoveTo(_rotatedPoint)
            arcTo(oval, (startAngle + angle * 7) % 360f, sweepAngle, true)
        }
    }

    private fun configureProgressPaint() {
        progressPaint.apply {
            setColor(progressColor)
            setStyle(Paint.Style.STROKE)
            setStrokeWidth(this@LoopCircleProgressView.strokeWidth)
            isAntiAlias = true
        }
    }

    private fun buildProgressPath(progress: Int) {
        // -1 yields an empty overlay, so only the border shows, drawn in the active colour.
        this.progressPath = if (progress == -1) {
            Path()
        } else {
            Path(trimPath(borderPath, progress))
        }
    }

    /**
     * Stores the colors and applies the progress one to progressPaint; the border ones reach
     * borderPaint on the next progress assignment.
     */
    fun setColors(activeColor: Int, inactiveColor: Int, progressColor: Int) {
        this.activeColor = activeColor
        this.inactiveColor = inactiveColor
        this.progressColor = progressColor
        // Nothing is invalidated here, so the new progress colour appears at the next redraw.
        configureProgressPaint()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(borderPath, this.borderPaint)
        // progressPath is assigned only by a non-null progress assignment, so this check guards
        // its lateinit access.
        if (progress != null){
            canvas.drawPath(progressPath, this.progressPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // progressPath is not rebuilt here and keeps the previous size's arc until progress is
        // assigned again.
        buildBorderPath()

        invalidate()
    }
}
