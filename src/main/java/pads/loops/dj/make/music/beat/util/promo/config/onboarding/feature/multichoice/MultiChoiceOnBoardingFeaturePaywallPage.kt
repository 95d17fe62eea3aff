/*
 * Holds the paywall page's kind and every text it shows, such as title, price and policy. All
 * texts default to empty strings, and the kind defaults to PAYWALL.
 */
package pads.loops.dj.make.music.beat.util.promo.config.onboarding.feature.multichoice

import annotations.JsonKey
import annotations.JsonOptional

data class MultiChoiceOnBoardingFeaturePaywallPage(
    @JsonKey("type") @JsonOptional var type: MultiChoiceOnBoardingPageType =
        MultiChoiceOnBoardingPageType.PAYWALL,
    @JsonKey("button_text") var buttonText: String = "",
    @JsonKey("title") var title: String = "",
    @JsonKey("description") var description: String = "",
    @JsonKey("subtitle2") @JsonOptional var subtitle2: String = "",
    @JsonKey("switch_text") var switchText: String = "",
    @JsonKey("price_text") var priceText: String = "",
    @JsonKey("policy_text") var policyText: String = "",
    @JsonKey("close_text") var closeText: String = ""
)
