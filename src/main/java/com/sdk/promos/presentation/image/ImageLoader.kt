/*
 * Wraps the app's image source. load requests the image for the url, using an empty string when
 * the url is null. It then switches to the main thread and hands either the bitmap or the error to
 * the listener.
 */
package com.sdk.promos.presentation.image

import android.graphics.Bitmap
import io.reactivex.android.schedulers.AndroidSchedulers
import app.banner.ImageLoader as PromoImages

/**
 * Loads a promo image and answers on the main thread.
 */
class ImageLoader(private val images: PromoImages) {

    interface Listener {
        fun onLoaded(bitmap: Bitmap)

        fun onError(error: Throwable)
    }

    fun load(url: String?, listener: Listener) {
        images.getImage(url.orEmpty())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ listener.onLoaded(it) }, { listener.onError(it) })
    }
}
