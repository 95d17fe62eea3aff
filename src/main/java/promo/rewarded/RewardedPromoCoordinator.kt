/*
 * Creates the rewarded promo presenter and keeps a handle to it so the selected sample pack can be
 * pushed in later. start builds a presenter, stores it and adds it to the composite interceptor,
 * where it then receives promo actions.
 */
package promo.rewarded

import app.dispatch.FlowControllerRegistry
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import interceptors.CompositeInterceptor
import premium.GetPremiumSubscriptionUseCase

class RewardedPromoCoordinator(
    private val compositeInterceptor: CompositeInterceptor,
    private val flowControllerHolder: FlowControllerRegistry,
    private val getPremiumSubscriptionUseCase: GetPremiumSubscriptionUseCase
) {

    private var rewardedPromo: RewardedPromoPresenter? = null

    fun start(
        rewardedPromoWrapper: RewardedPromoWrapper,
        rewardedPromoResultHandler: RewardedPromoResultHandler
    ) {
        val promo = RewardedPromoPresenter(
            rewardedPromoResultHandler = rewardedPromoResultHandler,
            rewardedPromoWrapper = rewardedPromoWrapper,
            flowControllerHolder = flowControllerHolder,
            getPremiumSubscriptionUseCase = getPremiumSubscriptionUseCase
        )
        rewardedPromo = promo
        compositeInterceptor.add(promo)
    }

    fun updateSamplePack(samplePack: SamplePack) {
        // Does nothing before start is called; after start, the presenter reads the pack only when
        // it next receives a product id.
        rewardedPromo?.currentPack = samplePack
    }
}
