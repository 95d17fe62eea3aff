/*
 * Extends the base pad view with a tap label when the pad is selected, or a filled radial-gradient
 * circle when it is activated. Selection takes priority, so an activated pad that is also selected
 * shows only the label. setPointerGradientColors only stores the colours, and the shader is built
 * at the next size change.
 */
package pads.loops.dj.make.music.beat.feature.academy.presentation.pads

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import pads.loops.dj.make.music.beat.feature.academy.R
import pads.loops.dj.make.music.beat.feature.pads.presentation.pads.PadView

class AcademyPadView protected constructor() : PadView(null, null) {
    private var textPaint: Paint = Paint()
    private var fillPaint: Paint = Paint()
    private var radius: Float = 0f
    private var pointerGradientColors: IntArray? = null

    private fun drawSelectedLabel(canvas: Canvas) {
        val mX = width / 2f
        val mY = height / 2f -
            (textPaint.descent() + textPaint.ascent()) / 2

        canvas.drawText(
            resources.getString(R.string.academy_tap_word),
            mX,
            mY,
            textPaint
        )
    }

    private fun drawActivatedCircle(canvas: Canvas) {
        canvas.drawCircle(width / 2f, height / 2f, radius, fillPaint)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        when {
            isSelected -> drawSelectedLabel(canvas)
            isActivated -> drawActivatedCircle(canvas)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        // The circle fills the smaller side. For example, a 200×150 pad gets a radius of 75.
        radius = minOf(w, h) / 2f

        pointerGradientColors?.let {
            // Null positions spread the colours evenly from the centre out to the radius. Because
            // the circle has the same radius, the clamped edge colour never shows outside it.
            fillPaint.shader = RadialGradient(
                width / 2f,
                height / 2f,
                radius,
                it,
                null,
                Shader.TileMode.CLAMP
            )
        }
    }

    fun setPointerGradientColors(colors: IntArray) {
        pointerGradientColors = colors
    }
}
