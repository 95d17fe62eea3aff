/*
 * Contract for getting a url's bitmap as a Single, plus a per-url clearCache call.
 */
package app.banner

import io.reactivex.Single
import android.graphics.Bitmap

interface ImageLoader {
    fun getImage(url: String): Single<Bitmap>
    fun clearCache(url: String)
}
