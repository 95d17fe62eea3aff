/*
 * Draws a white hint bubble: a rounded rectangle with a triangular arrow on its top or bottom
 * edge. The setters store the gravity, arrow offset, center-tip flag and triangle width, and each
 * setter calls updatePath. Every bounds change calls it too. updatePath rebuilds arrowPath as a
 * rounded arc arrow for horizontally centered gravity and as a side arrow otherwise. draw never
 * rebuilds the path. It paints the rectangle, shrunk by triangleHeight on the arrow side, and then
 * the last path built.
 */
package hint

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.Gravity
import app.boardingpass.R

class HintArrowDrawable(resources: Resources) : Drawable() {
    private var triangleWidth =
        resources.getDimension(R.dimen.hint_triangle_width)
    private val centerTriangleRadius =
        resources.getDimension(R.dimen.hint_center_triangle_radius)
    private val centerTriangleWidth =
        resources.getDimension(R.dimen.hint_center_triangle_width)
    private val cornerRadius = resources.getDimension(R.dimen.hint_corner_radius)
    private var triangleHeight =
        resources.getDimension(R.dimen.hint_triangle_height)
    private val arrowPath = Path()
    private val backgroundPaint = Paint()
    private val pathPaint = Paint()
    /**
     * Rounds the sharp corners of the side arrow. It is set on pathPaint at init and set again by
     * buildSideArrowPath, since the arc arrow clears it.
     */
    private val triangleCornerEffect =
        CornerPathEffect(resources.getDimension(R.dimen.hint_triangle_radius))

    private var gravity: Int = Gravity.NO_GRAVITY
    private var showCenterTip: Boolean = false
    private var arrowOffset: Float = 0f

    init {
        backgroundPaint.color = Color.WHITE
        backgroundPaint.isAntiAlias = true
        pathPaint.color = Color.WHITE
        pathPaint.isAntiAlias = true
        pathPaint.pathEffect = triangleCornerEffect
    }

    /**
     * Height kept outside the rounded rectangle for the arrow: draw takes it off the top for
     * BOTTOM gravity and off the bottom for TOP gravity.
     */
    fun getTriangleHeight(): Float {
        return triangleHeight
    }

    fun setGravity(gravity: Int) {
        this.gravity = gravity
        updatePath()
    }

    fun setShowCenterTip(showCenterTip: Boolean) {
        this.showCenterTip = showCenterTip
        updatePath()
    }

    fun setArrowOffset(arrowOffset: Float) {
        this.arrowOffset = arrowOffset
        updatePath()
    }

    fun setTriangleWidth(triangleWidth: Float) {
        this.triangleWidth = triangleWidth
        updatePath()
    }

    override fun draw(canvas: Canvas) {
        val verticalGravity = gravity and Gravity.VERTICAL_GRAVITY_MASK

        // With TOP gravity the rectangle ends triangleHeight above the bottom of the bounds, and
        // the arrow fills that strip pointing down. BOTTOM mirrors this at the top, and any other
        // vertical gravity uses the full bounds.
        val top = bounds.top.toFloat() + if (verticalGravity == Gravity.BOTTOM) triangleHeight else 0f
        val bottom = bounds.bottom.toFloat() - if (verticalGravity == Gravity.TOP) triangleHeight else 0f

        canvas.drawRoundRect(
            bounds.left.toFloat(),
            top,
            bounds.right.toFloat(),
            bottom,
            cornerRadius,
            cornerRadius,
            backgroundPaint
        )

        // Painted after the rectangle in the same white, so the part of the path that reaches into
        // the rectangle, down to its vertical center, merges with it.
        canvas.drawPath(arrowPath, pathPaint)
    }

    private fun buildSideArrowPath() {
        pathPaint.pathEffect = triangleCornerEffect

        val horizontalGravity = gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK
        val verticalGravity = gravity and Gravity.VERTICAL_GRAVITY_MASK

        var startX = 0f
        var startY = 0f
        var endY = 0f

        // Worked example for START with left 0, arrowOffset 20 and triangleWidth 10: startX is 30,
        // the tip middleX is 20 and the second base point endX is 10, so the tip sits arrowOffset
        // in from the edge. END mirrors this from the right edge.
        val sideOffset = arrowOffset + triangleWidth

        when (horizontalGravity) {
            Gravity.START -> {
                startX = bounds.left + sideOffset
            }

            Gravity.END -> {
                startX = bounds.right - sideOffset
            }

            else -> {
                // Any other horizontal gravity puts base, tip and end on one vertical line,
                // triangleWidth in from the bounds' width.
                startX = bounds.width() - triangleWidth
            }
        }

        var middleX = startX
        when (horizontalGravity) {
            Gravity.START -> middleX = startX - triangleWidth
            Gravity.END -> middleX = startX + triangleWidth
        }

        var endX = middleX
        when (horizontalGravity) {
            Gravity.START -> endX = middleX - triangleWidth
            Gravity.END -> endX = middleX + triangleWidth
        }

        // Y values come from bounds.height() and fixed constants, keeping the tip 5 units inside
        // the bounds edge. With neither TOP nor BOTTOM, both stay 0.
        when (verticalGravity) {
            Gravity.TOP -> {
                startY = bounds.height() - triangleHeight - 5f
                endY = startY + triangleHeight
            }

            Gravity.BOTTOM -> {
                startY = 5f + triangleHeight
                endY = startY - triangleHeight
            }

        }

        // The path runs from the base to the tip. With the center tip it then goes to a second
        // base point for a symmetric arrow; without it, it goes straight below the tip for a
        // one-sided, right-angled arrow. Either way it closes at the bounds' vertical center.
        arrowPath.moveTo(startX, startY)
        arrowPath.lineTo(middleX, endY)
        if (showCenterTip) {
            arrowPath.lineTo(
                endX,
                startY
            )
        }
        arrowPath.lineTo(middleX, bounds.exactCenterY())
        arrowPath.close()
    }

    private fun buildArcArrowPath() {
        // The arc arrow is drawn without the corner effect; the side arrow sets it again when
        // its path is built.
        pathPaint.pathEffect = null

        val verticalGravity = gravity and Gravity.VERTICAL_GRAVITY_MASK

        // Centers the base: for width 100 and centerTriangleWidth 30, the base spans x 35 to 65
        // and the tip is at 50.
        val startX = (bounds.width() - centerTriangleWidth) / 2

        var startY = 0f
        var endY = 0f

        var arcTop = 0f
        var arcBottom = 0f
        var startAngle = 0f
        var sweepAngle = 0f

        when (verticalGravity) {
            Gravity.TOP -> {
                // With TOP gravity the arc's oval is two radii wide and a third of the radius
                // tall, ending 1 unit above the bounds' height. The sweep from 120° to 60° passes
                // 90°, the oval's lowest point, so the tip is rounded and points down.
                startY = bounds.height() - triangleHeight - 1f
                endY = startY + triangleHeight - centerTriangleRadius / 3

                arcTop = endY
                arcBottom = endY + centerTriangleRadius / 3

                startAngle = 120f
                sweepAngle = -60f
            }

            Gravity.BOTTOM -> {
                startY = 1f + triangleHeight
                endY = startY - triangleHeight + centerTriangleRadius / 3

                arcBottom = endY
                arcTop = endY - centerTriangleRadius / 3

                // BOTTOM mirrors it: the oval starts 1 unit below the top, and the sweep from 240°
                // to 300° passes 270°, its highest point.
                startAngle = 240f
                sweepAngle = 60f
            }
        }

        // Base left corner, then the arc's left edge, then the arc. Since forceMoveTo is false,
        // the arc joins by a line. Then the arc's right edge and the base right corner.
        arrowPath.moveTo(startX, startY)
        arrowPath.lineTo(
            startX + centerTriangleWidth / 2 - centerTriangleRadius,
            endY
        )

        // Rounded tip of the centered arrow
        arrowPath.arcTo(
            startX + centerTriangleWidth / 2 - centerTriangleRadius,
            arcTop,
            startX + centerTriangleWidth / 2 + centerTriangleRadius,
            arcBottom,
            startAngle,
            sweepAngle,
            false
        )

        arrowPath.lineTo(startX + centerTriangleWidth / 2 + centerTriangleRadius, endY)

        arrowPath.lineTo(startX + centerTriangleWidth, startY)

        arrowPath.close()
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        // Translucent because only the rectangle and arrow are painted, and the rest of the bounds
        // stays uncovered.
        return PixelFormat.TRANSLUCENT
    }

    fun updatePath() {
        arrowPath.reset()
        // Reset first so each rebuild starts from an empty path. With NO_GRAVITY the drawable
        // shows only the rectangle.
        if (gravity == Gravity.NO_GRAVITY) return

        when {
            (gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL -> {
                buildArcArrowPath()
            }

            else -> {
                buildSideArrowPath()
            }
        }
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)

        // The path is built from the bounds, so any size change needs a rebuild.
        updatePath()
    }
}
