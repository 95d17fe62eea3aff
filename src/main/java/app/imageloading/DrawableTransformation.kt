/*
 * Glide bitmap transformation that masks an image with a drawable resource. transform resolves the
 * output size and loads the drawable, then applyDrawable composites the source over it. equals,
 * hashCode and updateDiskCacheKey all derive from the same resId and outside pair, which keeps
 * memory and disk cache keys consistent.
 */
package app.imageloading

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.bumptech.glide.util.Util
import java.nio.ByteBuffer
import java.security.MessageDigest

class DrawableTransformation(
        private val resId: Int,
        private val outside: Boolean): Transformation<Bitmap> {

    /**
     * Two instances count as the same transformation only when both the drawable id and the
     * inside/outside choice match.
     */
    override fun equals(other: Any?) = when (other) {
        is DrawableTransformation -> resId == other.resId && outside == other.outside
        else -> false
    }

    override fun hashCode() =
            Util.hashCode(TransformConstants.ID.hashCode(), Util.hashCode(resId, Util.hashCode(outside)))

    override fun transform(
            context: Context,
            resource: Resource<Bitmap>,
            outWidth: Int,
            outHeight: Int
    ): Resource<Bitmap> {
        // SIZE_ORIGINAL passes this check and is replaced by the source's own dimensions just
        // below.
        if (!Util.isValidDimensions(outWidth, outHeight)) {
            throw IllegalArgumentException("Cannot apply transformation on width: $outWidth or height:"
                    + " $outHeight less than or equal to zero and not Target.SIZE_ORIGINAL"
            )
        }

        val pool = Glide.get(context).bitmapPool
        val toTransform: Bitmap = resource.get()
        val finalWidth = if (outWidth == SIZE_ORIGINAL) toTransform.width else outWidth
        val finalHeight = if (outHeight == SIZE_ORIGINAL) toTransform.height else outHeight

        val result = applyDrawable(
                pool, toTransform, finalWidth, finalHeight,
                ResourcesCompat.getDrawable(context.resources, resId, null)
        )

        // When applyDrawable hands back the input bitmap, as it does for a missing drawable, the
        // original resource is returned instead of being wrapped again.
        return if (toTransform == result) resource
        else BitmapResource.obtain(result, pool)!!
    }

    override fun updateDiskCacheKey(
            messageDigest: MessageDigest
    ) = with(TransformConstants) {
            // The digest gets the class name, then resId as four big-endian bytes, then one byte:
            // 127 for outside and -128 for inside.
            messageDigest.update(idBytes)
            messageDigest.update(ByteBuffer.allocate(4).putInt(resId).array())
            messageDigest.update((if (outside) Byte.MAX_VALUE else Byte.MIN_VALUE))
    }

    fun applyDrawable(
            pool: BitmapPool,
            toTransform: Bitmap,
            outWidth: Int, outHeight: Int,
            drawable: Drawable?
    ): Bitmap {
        if (drawable == null) return toTransform

        val sourceWidth: Int = toTransform.width

        // Try to maintain aspect ratio if possible.
        val sourceHeight: Int = toTransform.height

        // The larger ratio makes the source cover the whole output and crops the overflow. For
        // example, 200x100 into 100x100 gives ratios 0.5 and 1.0, so scale 1.0 and a rect from -50
        // to 150, trimming 50 px per side.
        val widthPercentage: Float = outWidth.toFloat() / sourceWidth
        val heightPercentage: Float = outHeight.toFloat() / sourceHeight
        val scaleFactor = maxOf(
                widthPercentage, heightPercentage
        )
        val scaledWidth: Float = scaleFactor * sourceWidth
        val scaledHeight: Float = scaleFactor * sourceHeight
        val left = (outWidth - scaledWidth) / 2
        val top = (outHeight - scaledHeight) / 2
        val targetRect = RectF(left, top, left + scaledWidth, top + scaledHeight)

        val result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(result)

        // SRC_IN keeps source pixels only where the drawable is opaque, and SRC_OUT only where it
        // is transparent; the drawable's own colours do not survive either mode.
        val paint = if (outside) TransformConstants.srcOutPaint else TransformConstants.srcInPaint

        // The drawable is stretched over the whole output and must be drawn first, because the
        // paint composites the source against it.
        drawable.bounds = Rect(0, 0, outWidth, outHeight)
        drawable.draw(canvas)

        canvas.drawBitmap(toTransform, null, targetRect, paint)
        return result
    }
}
