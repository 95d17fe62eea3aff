/*
 * A frame layout that, while highlighted, strokes a rounded rectangle just inside its edges. The
 * shadow colour of that rectangle is set through setShadowColor.
 */
package pads.loops.dj.make.music.beat.feature.pads.presentation.loops

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import extensions.dpToPx
import res.PadsDimenIds

class LoopView(context: Context, attrs: AttributeSet?): FrameLayout(context, attrs) {
    companion object {
    }

    private var selected = false
    val paint = Paint()
    val cornerRadius: Float = resources.getDimensionPixelSize(PadsDimenIds.pads_item_corner_radius).toFloat()
    var bounds: RectF = RectF()

    init {
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        // An alpha of 1 out of 255 leaves the stroke itself almost invisible, so mostly the shadow
        // layer shows.
        paint.color = Color.argb(1, 0, 0, 0)
        paint.strokeWidth = 4f.dpToPx(context)
        // ViewGroups skip onDraw by default, and without this call the highlight would never be
        // drawn.
        setWillNotDraw(false)
    }

    fun setHighlighted(isHighlighted: Boolean) {
        this.selected = isHighlighted

        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (this.selected) {
            // Children are drawn after onDraw, so the highlight sits beneath them.
            canvas.drawRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, this.paint)
        }

        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val offset = 3f.dpToPx(context)

        // With a 3 dp inset and a 4 dp stroke centred on the rectangle, the stroke's outer edge
        // lies 1 dp inside the view.
        this.bounds = RectF(offset, offset, w - offset, h - offset)
    }

    fun setShadowColor(color: Int) {
        this.paint.setShadowLayer(4f.dpToPx(context), 0f, 0f, color)

        invalidate()
    }
}
