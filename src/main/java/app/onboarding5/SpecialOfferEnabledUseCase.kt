/*
 * Reports whether the special offer is enabled by mapping the SpecialOfferData from
 * getSpecialOffers to its enabled flag.
 */
package app.onboarding5

import io.reactivex.Single
import pads.loops.dj.make.music.beat.common.entity.SpecialOfferData
import specialoffer.SpecialOfferSource
import ui.handlers.Handler2

class SpecialOfferEnabledUseCase(private val specialOfferDataProvider: SpecialOfferSource): Handler2<kotlin.Unit, Single<Boolean>>{

    object IsEnabledSelector: (SpecialOfferData) -> Boolean {
        override fun invoke(p1: SpecialOfferData): Boolean {
            return p1.enabled
        }
    }

    override fun execute(input: kotlin.Unit): Single<Boolean> {
        // Errors from the source pass through the map unchanged.
        val specialOffers = this.specialOfferDataProvider.getSpecialOffers()
        return specialOffers.map(IsEnabledSelector)
    }
}
