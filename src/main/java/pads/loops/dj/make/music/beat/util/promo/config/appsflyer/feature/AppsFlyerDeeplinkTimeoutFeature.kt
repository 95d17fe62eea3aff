/*
 * Holds one Gson-mapped whole-number setting that starts at 10 when not supplied, and reports
 * FEATURE_KEY as its Keyed key.
 */
package pads.loops.dj.make.music.beat.util.promo.config.appsflyer.feature

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import app.promos.Keyed

class AppsFlyerDeeplinkTimeoutFeature(
    @SerializedName("appsFlyerDeferredDeepLinkTimeout")
    @Expose
    var appsFlyerDeferredDeepLinkTimeout: Int = 10,
) : Keyed {

    /**
     * The key and the JSON field name are the same string.
     */
    override val key  = FEATURE_KEY

    companion object {
        const val FEATURE_KEY = "appsFlyerDeferredDeepLinkTimeout"
    }
}
