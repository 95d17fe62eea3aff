/*
 * Groups the multi-choice onboarding settings under one key: an enabled flag, an ordered array of
 * question pages and a separate paywall page. With no config values, the feature is disabled and
 * has one PERSONALIZING page and a paywall page with empty texts.
 */
package pads.loops.dj.make.music.beat.util.promo.config.onboarding.feature.multichoice

import annotations.JsonKey
import annotations.JsonOptional
import app.promos.Keyed

class MultiChoiceOnBoardingFeature(
    @JsonKey("enabled") @JsonOptional var enabled: Boolean = false,
    @JsonKey("pages") @JsonOptional var pages: Array<MultiChoiceOnBoardingFeaturePageItem> = arrayOf(
        MultiChoiceOnBoardingFeaturePageItem(MultiChoiceOnBoardingPageType.PERSONALIZING)
    ),
    @JsonKey("paywall_page") @JsonOptional var paywallPage:
        MultiChoiceOnBoardingFeaturePaywallPage = MultiChoiceOnBoardingFeaturePaywallPage()
) : Keyed {

    /**
     * This getter reads FEATURE_KEY on each call instead of storing it in a field, unlike the
     * other features here.
     */
    override val key: String
        get() = FEATURE_KEY

    companion object {
        const val FEATURE_KEY = "multi_choice_on_boarding"
    }
}
