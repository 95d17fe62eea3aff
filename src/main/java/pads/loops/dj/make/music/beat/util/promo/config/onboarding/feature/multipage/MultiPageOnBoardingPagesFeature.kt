/*
 * Describes the multi-page onboarding feature: an on/off switch, shared button and close texts, a
 * default trial length and the page items, reported under a fixed key through Keyed.
 */
package pads.loops.dj.make.music.beat.util.promo.config.onboarding.feature.multipage

import app.promos.Keyed
import annotations.JsonKey

class MultiPageOnBoardingPagesFeature(
    @JsonKey("enabled")
    var enabled: Boolean = false,
    @JsonKey("buttonText")
    var buttonText: String = "",
    @JsonKey("closeText")
    var closeText: String = "",
    @JsonKey("trial_default_days")
    var trialDefaultDays: Int = 3,
    @JsonKey("pages")
    var pages: Array<MultiPageOnBoardingFeaturePageItem> = emptyArray()
) : Keyed {

    companion object {
        const val FEATURE_KEY = "onboarding"
    }

    /**
     * Every instance reports the same key, taken from FEATURE_KEY.
     */
    override val key: String = FEATURE_KEY
}
