/*
 * Works out where to draw the arc that carries a point from (x1, y1) to (x2, y2): one function
 * gives the bounding oval, the other gives the start and sweep angles for Path.arcTo. Both branch
 * on the same relative positions of the two points, so they must change together. The start angle
 * puts the path at the first point and the sweep ends it at the second.
 */
package academy2

import android.graphics.RectF
import kotlin.math.abs

object ArcGeometry {
    fun arcRect(x1: Float, y1: Float, x2: Float, y2: Float, sidePadding: Float): RectF =
        computeArcRect(x1, y1, x2, y2, sidePadding)

    fun arcAngles(x1: Float, y1: Float, x2: Float, y2: Float): Pair<Float, Float> =
        computeArcAngles(x1, y1, x2, y2)
}

/**
 * Diagonal example: (0,0) to (10,20) gives dx=10, dy=20 and the oval (-10,0,10,40), centred at
 * (0,20). Angle 270 is (0,0) and a sweep of 90 ends at (10,20). Vertical moves get a zero-width
 * oval, so the arc is a straight line. Horizontal moves bulge by sidePadding.
 */
private fun computeArcRect(x1: Float, y1: Float, x2: Float, y2: Float, sidePadding: Float): RectF {
    val dx = abs(x1 - x2)
    val dy = abs(y1 - y2)
    return when {
        x1 != x2 && y1 != y2 && x1 < x2 && y1 < y2 -> RectF(x1 - dx, y1, x2, y2 + dy)
        x1 != x2 && y1 != y2 && x1 < x2 && y1 > y2 -> RectF(x1, y2, x2 + dx, y1 + dy)
        x1 != x2 && y1 != y2 && x1 > x2 && y1 < y2 -> RectF(x2, y1, x1 + dx, y2 + dy)
        x1 != x2 && y1 != y2 && x1 > x2 && y1 > y2 -> RectF(x2 - dx, y2, x1, y1 + dy)
        x1 == x2 && y1 < y2 -> RectF(x1, y1, x2, y2)
        x1 == x2 && y1 > y2 -> RectF(x1, y2, x2, y1)
        x1 < x2 && y1 == y2 -> RectF(x1, y1 - sidePadding, x2, y2 + sidePadding)
        x1 > x2 && y1 == y2 -> RectF(x2, y1 - sidePadding, x1, y2 + sidePadding)
        else -> RectF(x1, y1, x2, y2)
    }
}

/**
 * Android measures angles clockwise from 3 o'clock. Both horizontal cases pass through 270, so the
 * ball rises above the row. Equal points give a zero sweep.
 */
private fun computeArcAngles(x1: Float, y1: Float, x2: Float, y2: Float): Pair<Float, Float> =
    when {
        x1 != x2 && y1 != y2 && x1 < x2 && y1 < y2 -> 270f to 90f
        x1 != x2 && y1 != y2 && x1 < x2 && y1 > y2 -> 180f to 90f
        x1 != x2 && y1 != y2 && x1 > x2 && y1 < y2 -> 270f to -90f
        x1 != x2 && y1 != y2 && x1 > x2 && y1 > y2 -> 0f to -90f
        // from top to bottom
        x1 == x2 && y1 < y2 -> 270f to -180f
        // from bottom to top
        x1 == x2 && y1 > y2 -> 90f to 180f
        // from left to right
        x1 < x2 && y1 == y2 -> 180f to 180f
        // from right to left
        x1 > x2 && y1 == y2 -> 0f to -180f
        else -> 0.0f to 0.0f
    }
