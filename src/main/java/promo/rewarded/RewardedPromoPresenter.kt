/*
 * Intercepts the promo for the rewarded pack tap event and turns its impression into a rewarded
 * promo request. On an impression, start subscribes to the premium subscription's product ids on
 * the main thread. For each id, it registers the flow controller under the promo name and requests
 * a result for the current pack. It then passes that result, together with the config's campaign
 * slug, to the result handler.
 */
package promo.rewarded

import app.dispatch.FlowControllerRegistry
import app.rx.subscribeFlowable
import app.rx.subscribeSingle
import java.io.Closeable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import app.promo4.PromoAction
import promo.config.PromoConfig
import promo.intercept.PromoInterceptor
import premium.GetPremiumSubscriptionUseCase

internal class RewardedPromoPresenter(
    private val rewardedPromoResultHandler: RewardedPromoResultHandler,
    private val flowControllerHolder: FlowControllerRegistry,
    private val rewardedPromoWrapper: RewardedPromoWrapper,
    private val getPremiumSubscriptionUseCase: GetPremiumSubscriptionUseCase
) : PromoInterceptor(), Closeable {
    val promoName: String = PROMO_NAME
    private val emptyPack = SamplePack("")
    /**
     * Set through RewardedPromoCoordinator.updateSamplePack and read at each emission, not when
     * start is called.
     */
    var currentPack: SamplePack = emptyPack
    private var disposable: Disposable = Disposables.disposed()
    private val compositeDisposable = CompositeDisposable()

    fun start(melroTec: PromoConfig, flowController: PromoInterceptor.FlowController) {
        val observable = getPremiumSubscriptionUseCase
            .execute(Unit)
            .map { it.productId }
            .observeOn(AndroidSchedulers.mainThread())
        // Drops the previous subscription so a repeated impression does not leave two streams
        // running; the initial value is already disposed, so the first call does nothing.
        disposable.dispose()
        disposable = observable
            .subscribeFlowable(compositeDisposable) { productId ->
                flowControllerHolder.register(
                    PROMO_NAME,
                    flowController
                )
                val pack = currentPack
                handleResult(pack, productId, melroTec.campaignSlug)
            }
    }

    override fun close() {
        // Disposes the composite that is handed to both subscription helpers.
        compositeDisposable.dispose()
    }

    /** Takes over the showing of the promo that the pack tap's event opened; others pass by. */
    override fun handleAction(
        promoAction: PromoAction,
        melroTec: PromoConfig,
        flowController: PromoInterceptor.FlowController
    ): PromoInterceptor.ActionResult {
        // Configs for other events return not consumed; for this event every action is consumed,
        // but only PROMO_IMPRESSION starts the flow.
        if (melroTec.params()["event_name"] != promoName) return PromoInterceptor.ActionResult.ACTION_NOT_CONSUMED
        if (promoAction == PromoAction.PROMO_IMPRESSION) start(melroTec, flowController)
        return PromoInterceptor.ActionResult.ACTION_CONSUMED
    }

    private fun handleResult(pack: SamplePack, productId: String, promoId: String) {
        rewardedPromoWrapper.requestRewardedPromo(pack, productId)
            .subscribeSingle(compositeDisposable) { result ->
                rewardedPromoResultHandler.onPromoResult(pack, promoId, result)
            }
    }

    companion object {
        private const val PROMO_NAME = "rewarded_pack_tapped"
    }
}
