package promo.rewarded

import io.reactivex.Single
import pads.loops.dj.make.music.beat.common.entity.SamplePack

interface RewardedPromoWrapper {

    /**
     * The presenter passes the subscription item's id here as promoId.
     */
    fun requestRewardedPromo(pack: SamplePack, promoId: String): Single<PromoResult>
}
