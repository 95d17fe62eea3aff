/*
 * Builds the multi-choice onboarding page list. The page items are read first, and then, inside a
 * flatMap, the paywall page is read and appended after them. The items become plain OnBoardingPage
 * entries indexed from zero. The paywall becomes a PricedOnBoardingPage carrying price, policy,
 * switch and close texts. The nested mapper classes hold the items between the two reads.
 */
package app.onboarding5

import io.reactivex.SingleSource
import io.reactivex.Single
import app.onboarding.OnBoardingPage
import app.onboarding.PricedOnBoardingPage
import multichoice.Reader
import pads.loops.dj.make.music.beat.util.promo.config.onboarding.feature.multichoice.MultiChoiceOnBoardingFeaturePageItem
import pads.loops.dj.make.music.beat.util.promo.config.onboarding.feature.multichoice.MultiChoiceOnBoardingFeaturePaywallPage
import ui.handlers.Handler2

class MultiChoiceOnBoardingPagesUseCase(private val multiChoiceOnBoardingDataProvider: Reader) : Handler2<kotlin.Unit, Single<Array<OnBoardingPage>>> {

    private class ItemsWithPaywallMapper(private val items: Array<MultiChoiceOnBoardingFeaturePageItem>) :
        (MultiChoiceOnBoardingFeaturePaywallPage) -> Array<OnBoardingPage> {
        override fun invoke(featurePaywallPage: MultiChoiceOnBoardingFeaturePaywallPage): Array<OnBoardingPage> {
            val out = mutableListOf<OnBoardingPage>()
            out.addAll(items.mapIndexed { index, obFeaturePageItem ->
                OnBoardingPage(index, obFeaturePageItem.type, obFeaturePageItem.buttonText)
            })
            // The paywall index equals the item count, so three items at 0..2 put the paywall at
            // 3, and with no items it gets 0.
            out.add(
                PricedOnBoardingPage(out.lastIndex + 1, featurePaywallPage.type,
                    featurePaywallPage.buttonText, featurePaywallPage.priceText,
                    featurePaywallPage.title, featurePaywallPage.subtitle2,
                    featurePaywallPage.policyText, featurePaywallPage.switchText,
                    featurePaywallPage.description, featurePaywallPage.closeText)
            )
            return out.toTypedArray()
        }
    }

    class ChoicePagesMapper(private val useCase: MultiChoiceOnBoardingPagesUseCase) : (Array<MultiChoiceOnBoardingFeaturePageItem>) -> SingleSource<Array<OnBoardingPage>> {
        override fun invoke(choicePages: Array<MultiChoiceOnBoardingFeaturePageItem>): SingleSource<Array<OnBoardingPage>> {
            // The paywall is read only after the items Single succeeds, so a failed item read
            // never reaches it.
            val paywall = useCase.multiChoiceOnBoardingDataProvider.readPaywallPage()
            val itemsWithPaywallMapper = ItemsWithPaywallMapper(choicePages)
            return paywall.map(itemsWithPaywallMapper)

        }

    }

    override fun execute(input: kotlin.Unit): Single<Array<OnBoardingPage>> {
        return this.multiChoiceOnBoardingDataProvider.readPageItems().flatMap(ChoicePagesMapper(this)::invoke)
    }
}
