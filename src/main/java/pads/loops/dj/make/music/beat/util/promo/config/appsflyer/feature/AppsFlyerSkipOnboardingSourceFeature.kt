/*
 * Holds one Gson-mapped text setting and reports FEATURE_KEY as its Keyed key.
 */
package pads.loops.dj.make.music.beat.util.promo.config.appsflyer.feature

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import app.promos.Keyed

class AppsFlyerSkipOnboardingSourceFeature(
    @SerializedName("appsFlyerMediaSourcesToSkipOnboarding")
    @Expose
    var appsFlyerMediaSourcesToSkipOnboarding: String = "",
) : Keyed {

    /**
     * The key and the JSON field name are the same string, so renaming one without the other makes
     * them differ.
     */
    override val key = FEATURE_KEY

    companion object {
        const val FEATURE_KEY = "appsFlyerMediaSourcesToSkipOnboarding"
    }
}
