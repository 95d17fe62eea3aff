/*
 * Receives each rewarded promo result with its pack and campaign slug, and reports availability.
 */
package promo.rewarded

import io.reactivex.Single
import pads.loops.dj.make.music.beat.common.entity.SamplePack

interface RewardedPromoResultHandler {

    fun onPromoResult(pack: SamplePack, promoId: String, result: PromoResult)

    fun observeAvailability(): Single<Boolean>
}
