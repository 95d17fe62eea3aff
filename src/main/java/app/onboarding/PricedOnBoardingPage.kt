/*
 * Extends OnBoardingPage with mutable text fields for the price, title, subtitle, policy, switch,
 * description and close labels. The inherited index, type and buttonText stay read-only.
 */
package app.onboarding

import pads.loops.dj.make.music.beat.util.promo.config.onboarding.feature.multichoice.MultiChoiceOnBoardingPageType

class PricedOnBoardingPage(
    index: Int,
    type: MultiChoiceOnBoardingPageType,
    buttonText: String,
    var priceText: String,
    var title: String,
    var subtitle: String,
    var policyText: String,
    var switchText: String,
    var description: String,
    var closeText: String,
) : OnBoardingPage(
    index = index,
    type = type,
    buttonText = buttonText,
) {
}
