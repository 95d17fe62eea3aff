package promo.rewarded

import an.w_2
import pads.loops.dj.make.music.beat.common.entity.SamplePack

interface RewardedPromoWrapper {

    /**
     * The presenter passes the subscription item's id here as promoId.
     */
    fun requestRewardedPromo(pack: SamplePack, promoId: String): w_2<PromoResult>
}
