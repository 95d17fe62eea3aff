package promo.rewarded

import app.dispatch.FlowControllerRegistry
import app.rx.subscribeFlowable
import app.rx.subscribeSingle
import common.Closeable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import promo.base.PromoFlow
import promo.config.PromoConfig
import promo.interceptor.PromoInterceptor
import subscription.GetPremiumSubscriptionUseCase

internal class RewardedPromoPresenter(
    private val rewardedPromoResultHandler: RewardedPromoResultHandler,
    private val flowControllerHolder: FlowControllerRegistry,
    private val rewardedPromoWrapper: RewardedPromoWrapper,
    private val getPremiumSubscriptionUseCase: GetPremiumSubscriptionUseCase
) : PromoInterceptor, Closeable {
    /**
     * Also the key under which the flow controller is registered.
     */
    override val promoName: String = PROMO_NAME
    private val emptyPack = SamplePack("")
    /**
     * Starts as a placeholder pack until RewardedPromoCoordinator sets the tapped one.
     */
    var currentPack: SamplePack = emptyPack
    private var disposable: Disposable = Disposables.disposed()
    private val compositeDisposable = CompositeDisposable()

    override fun start(melroTec: PromoConfig, flowController: PromoFlow.FlowController) {
        val observable = getPremiumSubscriptionUseCase
            .execute(Unit)
            .map { it.id }
            .observeOn(AndroidSchedulers.mainThread())
        // Each emission registers this flow controller under PROMO_NAME before the result is
        // handled.
        disposable = observable
            .subscribeFlowable(compositeDisposable) { packId ->
                flowControllerHolder.setCurrentControllerFor(
                    PROMO_NAME,
                    flowController
                )
                // Read when the value arrives, so the most recently set pack is used.
                val pack = currentPack
                handleResult(pack, packId, melroTec.id)
            }
    }

    override fun close() {
        compositeDisposable.dispose()
    }

    /**
     * The request takes the id from the subscription stream, but the result is reported with the
     * promo config id.
     */
    private fun handleResult(pack: SamplePack, packId: String, promoId: String) {
        rewardedPromoWrapper.requestRewardedPromo(pack, packId)
            .subscribeSingle(compositeDisposable) { result ->
                rewardedPromoResultHandler.onPromoResult(pack, promoId, result)
            }
    }

    companion object {
        private const val PROMO_NAME = "rewarded_pack_tapped"
    }
}
