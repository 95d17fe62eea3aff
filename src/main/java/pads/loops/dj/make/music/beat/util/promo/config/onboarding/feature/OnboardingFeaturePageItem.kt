/*
 * Maps one onboarding feature page from JSON through Gson, binding each field to an explicit key
 * and defaulting it to an empty string.
 */
package pads.loops.dj.make.music.beat.util.promo.config.onboarding.feature

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OnboardingFeaturePageItem(
    @SerializedName("title")
    var title: String = "",
    @SerializedName("description")
    var description: String = "",
    @SerializedName("subtitle2")
    @Expose
    var subtitle2: String = "",
    @SerializedName("switchText")
    var switchText: String = "",
    @SerializedName("priceText")
    var priceText: String = "",
    @SerializedName("policyText")
    var policyText: String = ""
)
