/*
 * Holds two Gson-mapped text settings in one object and reports FEATURE_KEY as its Keyed key.
 */
package pads.loops.dj.make.music.beat.util.promo.config.content.feature

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import app.promos.Keyed

class ContentFeature(
    @SerializedName("contentURL")
    @Expose
    var contentUrl: String = "",
    @SerializedName("content_segment")
    @Expose
    var contentSegment: String = "",
) : Keyed  {
    /**
     * The key matches only the contentURL field's JSON name; content_segment has no key of its
     * own.
     */
    override val key  = FEATURE_KEY

    companion object {
        const val FEATURE_KEY = "contentURL"
    }

}
