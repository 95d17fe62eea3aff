/*
 * Open base class holding a page's index, type and button text.
 */
package app.onboarding

import pads.loops.dj.make.music.beat.util.promo.config.onboarding.feature.multichoice.MultiChoiceOnBoardingPageType

open class OnBoardingPage(
    val index: Int,
    val type: MultiChoiceOnBoardingPageType,
    val buttonText: String,
)
