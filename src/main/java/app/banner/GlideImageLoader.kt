package app.banner

import an.w_2
import an.x_2
import an.z_2
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import gn.a_2
import h5.h_2
import i5.c_2
import j5.b_2
import kotlin.jvm.internal.Ref
import r4.j_2

/**
 * Each getImage call gets its own target holder, so disposing one request clears only that
 * request's Glide target.
 */
class GlideImageLoader(private val context: Context) : ImageLoader {

    override fun getImage(url: String): w_2<Bitmap> {
        // Keeps the Glide target so it can be cleared when the request is disposed
        val targetRef = Ref.ObjectRef<i5.h_2<Bitmap>?>()
        targetRef.element = null
        val imageSingle = w_2.g(ImageSingleSource<Bitmap>(targetRef = targetRef, url = url))
        return imageSingle.i(object : a_2 {
            override fun run() {
                // The holder stays null until the source's a() has stored a target, so nothing is
                // cleared if loading never began.
                targetRef.element?.let {
                    Glide.t(context).m(it)
                }
            }
        })
    }

    override fun clearCache(url: String) {
        Glide.t(context).n().x0(url).A0()
    }

    private inner class ImageSingleSource<T>(
        private val targetRef: Ref.ObjectRef<i5.h_2<Bitmap>?>,
        private val url: String
    ) : z_2<Bitmap> {

        /**
         * Stores the value returned by the request chain in targetRef; the run() in getImage reads
         * it from there.
         */
        override fun a(emitter: x_2<Bitmap>) {
            val requestOptions = h_2.h0().g(j_2.a)
            targetRef.element = Glide.t(context)
                .k()
                .x0(url)
                .a(requestOptions)
                .p0(ImageTarget(emitter))
        }

        private inner class ImageTarget(private val emitter: x_2<Bitmap>) : c_2<Bitmap>() {

            override fun a(bitmap: Bitmap, transition: b_2<in Bitmap>?) {
                emitter.onSuccess(bitmap)
            }

            /**
             * A cleared or cancelled load ends as an error rather than leaving the emitter without
             * a result.
             */
            override fun d(placeholder: Drawable?) {
                emitter.onError(IllegalStateException("Image was cleared or loading was cancelled"))
            }

            override fun g(errorDrawable: Drawable?) {
                // Includes the url so the failing load can be identified.
                emitter.onError(IllegalStateException("Can't load image with url: $url"))
            }
        }
    }
}
