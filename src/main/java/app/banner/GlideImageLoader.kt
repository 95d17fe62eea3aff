/*
 * Loads a bitmap from a url through Glide and exposes it as an RxJava Single. Each subscription
 * starts a Glide request in the source's subscribe() and stores its target in a holder shared by
 * that Single. The target pushes the bitmap or an error into the emitter. Disposing the Single
 * clears the stored target so Glide drops the request.
 */
package app.banner

import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import io.reactivex.functions.Action
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlin.jvm.internal.Ref
import com.bumptech.glide.load.engine.DiskCacheStrategy

class GlideImageLoader(private val context: Context) : ImageLoader {

    override fun getImage(url: String): Single<Bitmap> {
        // Keeps the Glide target so it can be cleared when the request is disposed
        val targetRef = Ref.ObjectRef<com.bumptech.glide.request.target.Target<Bitmap>?>()
        targetRef.element = null
        val imageSingle = Single.create(ImageSingleSource<Bitmap>(targetRef = targetRef, url = url))
        // doOnDispose runs only on disposal, not after success or error, so a finished load's
        // target is not cleared here.
        return imageSingle.doOnDispose(object : Action {
            override fun run() {
                // The holder stays null until the source's subscribe() has stored a target, so nothing is
                // cleared if loading never began.
                targetRef.element?.let {
                    Glide.with(context).clear(it)
                }
            }
        })
    }

    override fun clearCache(url: String) {
        // Submits a download-only request for the url and does not wait on the returned future.
        Glide.with(context).downloadOnly().load(url).submit()
    }

    private inner class ImageSingleSource<T>(
        private val targetRef: Ref.ObjectRef<com.bumptech.glide.request.target.Target<Bitmap>?>,
        private val url: String
    ) : SingleOnSubscribe<Bitmap> {

        override fun subscribe(emitter: SingleEmitter<Bitmap>) {
            // Scales with fit-center and caches both source and transformed data on disk.
            val requestOptions = RequestOptions.fitCenterTransform().diskCacheStrategy(DiskCacheStrategy.ALL)
            // Overwrites the shared holder, so with several subscriptions only the latest target
            // is kept for clearing.
            targetRef.element = Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(requestOptions)
                .into(ImageTarget(emitter))
        }

        private inner class ImageTarget(private val emitter: SingleEmitter<Bitmap>) : CustomTarget<Bitmap>() {

            override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                emitter.onSuccess(bitmap)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                // tryOnError avoids an undeliverable-error report when the clear comes from
                // disposing the Single, because the emitter is already disposed then.
                emitter.tryOnError(IllegalStateException("Image was cleared or loading was cancelled"))
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                emitter.onError(IllegalStateException("Can't load image with url: $url"))
            }
        }
    }
}
