package multichoice

import io.reactivex.Single
import pads.loops.dj.make.music.beat.util.promo.config.onboarding.feature.multichoice.MultiChoiceOnBoardingFeaturePageItem
import pads.loops.dj.make.music.beat.util.promo.config.onboarding.feature.multichoice.MultiChoiceOnBoardingFeaturePaywallPage

/**
 * Reads the multi-choice onboarding config: its choice pages, then its paywall page.
 */
interface Reader {
    fun readPageItems(): Single<Array<MultiChoiceOnBoardingFeaturePageItem>>

    fun readPaywallPage(): Single<MultiChoiceOnBoardingFeaturePaywallPage>
}
