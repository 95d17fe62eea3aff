/*
 * Loads a pack cover into an ImageView with Glide. It prefers a bundled asset under packCovers
 * whose base name matches part of the URL, and otherwise falls back to the remote URL with full
 * disk caching. A non-zero rippleId masks the image with that drawable.
 */
package app.imageloading

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import app.common.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class PackCoverLoader(private val context: Context) {

    /**
     * The asset folder is listed once per loader, on first use; a null listing becomes an empty
     * array.
     */
    val coverNames: Array<String> by lazy {
        context.assets.list("packCovers") ?: arrayOf()
    }

    fun loadPackCover(url: String, imageView: ImageView, rippleId: Int = 0) {
        val coverUrl: String? = try {
            // The name is the text between the first '/' and the first '_'; for example,
            // "covers/abc_1.png" gives "abc". With no '_', or '_' before '/', substring throws,
            // and the catch falls back to the URL.
            val targetName = url.substring(url.indexOf('/') + 1, url.indexOf('_'))
            coverNames.firstOrNull { it.substringBeforeLast(".") == targetName }
        } catch (ex: Exception) {
            null
        }
        if (coverUrl != null) {
            Glide.with(context).load(Uri.parse("file:///android_asset/packCovers/" + coverUrl)).run {
                // A rippleId of 0 means no masking transformation.
                if (rippleId != 0) transform(DrawableTransformation(rippleId, false)) else this
            }.placeholder(R.drawable.ic_cover_empty_state).into(imageView)
        } else {
            Glide.with(context).load(url).run {
                if (rippleId != 0) transform(DrawableTransformation(rippleId, false)) else this
            }.placeholder(R.drawable.ic_cover_empty_state).apply(
                    RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
            )
            .into(imageView)
        }
    }

}
