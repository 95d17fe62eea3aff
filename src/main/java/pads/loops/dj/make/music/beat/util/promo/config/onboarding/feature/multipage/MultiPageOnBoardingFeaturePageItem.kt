/*
 * Holds the text for one page of a multi-page onboarding, with each field bound to the JSON key
 * named in its annotation; only subtitle2 and buttonText carry @JsonOptional.
 */
package pads.loops.dj.make.music.beat.util.promo.config.onboarding.feature.multipage

import annotations.JsonKey
import annotations.JsonOptional

data class MultiPageOnBoardingFeaturePageItem(
    @JsonKey("title")
    var title: String = "",
    @JsonKey("description")
    var description: String = "",
    @JsonKey("subtitle2")
    @JsonOptional
    var subtitle2: String = "",
    @JsonKey("switchText")
    var switchText: String = "",
    @JsonKey("priceText")
    var priceText: String = "",
    @JsonKey("policyText")
    var policyText: String = "",
    @JsonKey("buttonText")
    @JsonOptional
    var buttonText: String = ""
)
