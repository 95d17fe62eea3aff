/*
 * Dims its whole area with the overlay color and cuts a rounded transparent hole over each hinted
 * rectangle, with an optional white dot at the hole's center. hintBounds maps each step to its
 * rect; addHint and clearHints change the map and invalidate the view, and setCornerRadius sets
 * how round the holes are. The view starts invisible.
 */
package hint

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.View
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import app.boardingpass.R

class HintOverlayView(context: Context) : View(context) {

    private val backgroundPaint = Paint()
    private val clearPaint = Paint()
    private val pointerRadius = resources.getDimension(R.dimen.hint_pointer_radius)
    private var cornerRadius = resources.getDimension(R.dimen.overlay_corner_radius)
    private val pointerPaint = Paint()
    var hintBounds = mutableMapOf<HintStep, RectF>()
        private set

    init {
        visibility = INVISIBLE
        // Drawing into its own software layer lets the CLEAR mode below erase this layer's dim
        // pixels, leaving the holes transparent.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        backgroundPaint.color =
            ContextCompat.getColor(context, R.color.hint_overlay_color)
        clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        pointerPaint.isAntiAlias = true
        pointerPaint.color = Color.WHITE
    }

    fun clearHints() {
        hintBounds.clear()
        invalidate()
    }

    fun addHint(
        hint: HintStep,
        bounds: RectF
    ) {
        // The map is keyed by step, so adding the same step again replaces its earlier rect.
        hintBounds[hint] = bounds
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(0F, 0F, width.toFloat(), height.toFloat(), backgroundPaint)

        // Cut a rounded hole over each hinted view, optionally marking its center
        hintBounds.forEach { (hint, rect) ->
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, clearPaint)

            if (hint.isDrawPointer()) {
                canvas.drawCircle(
                    rect.centerX(),
                    rect.centerY(),
                    pointerRadius,
                    pointerPaint
                )
            }
        }
    }

    fun setCornerRadius(@DimenRes id: Int) {
        cornerRadius = resources.getDimension( id)

        invalidate()
    }
}
