package promo.rewarded

import io.reactivex.Single
import pads.loops.dj.make.music.beat.common.entity.SamplePack

interface RewardedPromoWrapper {

    /**
     * The presenter passes the premium subscription's product id here.
     */
    fun requestRewardedPromo(pack: SamplePack, trialProductId: String): Single<PromoResult>
}
