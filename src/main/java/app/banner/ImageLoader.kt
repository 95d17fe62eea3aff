package app.banner

import an.w_2
import android.graphics.Bitmap

/**
 * Supplies bitmaps by url; clearCache drops what is stored for that url.
 */
interface ImageLoader {
    fun getImage(url: String): w_2<Bitmap>
    fun clearCache(url: String)
}
