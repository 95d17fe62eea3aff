/*
 * Describes one entry of the pages array, holding the kind of page and its button label.
 */
package pads.loops.dj.make.music.beat.util.promo.config.onboarding.feature.multichoice

import annotations.JsonKey

data class MultiChoiceOnBoardingFeaturePageItem(
    @JsonKey("type") var type: MultiChoiceOnBoardingPageType = MultiChoiceOnBoardingPageType.GENRES,
    @JsonKey("button_text") var buttonText: String = ""
)
