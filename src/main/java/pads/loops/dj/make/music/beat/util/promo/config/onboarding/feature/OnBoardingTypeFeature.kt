/*
 * Picks which onboarding flow to use, stored under the "on_boarding_type" key; a new instance
 * defaults to MULTI_PAGE.
 */
package pads.loops.dj.make.music.beat.util.promo.config.onboarding.feature

import annotations.JsonKey
import app.promos.Keyed
import onboarding.OnBoardingType

@Suppress("MaxLineLength")
class OnBoardingTypeFeature(
    @JsonKey("type") var type: OnBoardingType = OnBoardingType.MULTI_PAGE
) : Keyed {

    override val key: String = FEATURE_KEY

    companion object {
        const val FEATURE_KEY = "on_boarding_type"
    }
}
