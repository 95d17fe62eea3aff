/*
 * Values created once and shared by every DrawableTransformation: the class-name id and its UTF-8
 * bytes for cache keys, plus two antialiased, filtered, dithered paints that differ only in their
 * Porter-Duff mode.
 */
package app.imageloading

import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

object TransformConstants {

    val ID = DrawableTransformation::class.java.name
    val idBytes = ID.toByteArray(Charsets.UTF_8)

    val srcOutPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
    }

    val srcInPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }
}
