/*
 * Turns a rewarded promo choice for a sample pack into one Boolean outcome. onPromoResult builds
 * an Rx chain for the choice (video unlock, cancel or premium purchase), keeps it in subscription
 * and emits its result through purchaseResultSubject, which observeAvailability exposes as
 * firstPurchaseResult. When a chain ends or is disposed, the promo interstitial interceptor is
 * re-enabled and the "rewarded_pack_tapped" flow controller is resumed or paused, then
 * unregistered.
 */
package app.pads.rewardedpromo

import premium.GetPremiumSubscriptionUseCase
import io.reactivex.Single
import app.ads5.UnlockRewardWithVideoUseCase
import app.analytics4.PurchaseTracker
import app.ads4.SamplePackSource
import app.dispatch.FlowControllerRegistry
import app.promo.startup.InterstitialInterceptorInstaller
import schedulers.MainSchedulerProvider
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import emitters.PublishEmitter
import emitters.ValueEmitter
import org.kodein.di.bindings.ScopeCloseable as Closeable2
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import billing.usecase.PurchaseSubscriptionUseCase
import promo.rewarded.PromoResult
import promo.rewarded.RewardedPromoResultHandler
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import purchase.PurchaseResult
import purchase.PurchaseSource
import io.reactivex.rxkotlin.subscribeBy

/**
 * Handles the result of a rewarded promo for a sample pack: unlocks it with a video
 * or buys premium, then publishes the outcome to the first subscriber of [observeAvailability].
 */
class PromoPurchaseFlow(
    private val flowControllerHolder: FlowControllerRegistry,
    private val unlockPackWithVideoUseCase: UnlockRewardWithVideoUseCase,
    private val buyPremiumUseCase: PurchaseSubscriptionUseCase,
    private val analytics: PurchaseTracker,
    private val getPremiumSubscriptionUseCase: GetPremiumSubscriptionUseCase,
    private val showPurchaseProgressConsumer: BehaviorRelay<Boolean>,
    private val showPurchaseErrorConsumer: PublishRelay<Unit>,
    private val enablePromoInterstitialInterceptorUseCase: InterstitialInterceptorInstaller
) : Closeable2, RewardedPromoResultHandler {

    private val purchaseResultSubject: ValueEmitter<Boolean> = PublishEmitter.create<Boolean>()
    /**
     * Succeeds with the first Boolean emitted after a caller subscribes; each onPromoResult chain
     * emits at most one value, from its onSuccess.
     */
    private val firstPurchaseResult: Single<Boolean> = purchaseResultSubject.firstOrError()

    /**
     * Starts out disposed so the first onPromoResult can call dispose unconditionally; afterwards
     * it always holds the latest chain.
     */
    private var subscription: Disposable = Disposables.disposed()

    private fun hideProgress() {
        analytics.logPurchaseScreenClosed()
        showPurchaseProgressConsumer.accept(false)
    }

    private fun signalDone() {
        enablePromoInterstitialInterceptorUseCase.execute(Unit)
    }

    /**
     * Disposing the previous chain first means a new result cancels an unfinished earlier one, and
     * that cancellation still runs its doFinally steps, so the controller is reported and the
     * interceptor re-enabled for it as well.
     */
    override fun onPromoResult(samplePack: SamplePack, promoName: String, promoResult: PromoResult) {
        subscription.dispose()
        subscription = when (promoResult) {
            PromoResult.REWARDED -> {
                analytics.logProTrackPopupTapOpen(samplePack.value)
                unlockPackWithVideoUseCase.execute(UnlockRewardWithVideoUseCase.UnlockParams(SamplePackSource(samplePack), "packs_list"))
            }

            PromoResult.CANCEL -> Single.just(false)

            // Looks up the premium product id, buys it with source REWARDED_PROMO and shows
            // progress while subscribed; PurchaseResult.SUCCESS maps to true, any other result to
            // false, and an error feeds the error relay and also yields false.
            PromoResult.PURCHASE -> {
                analytics.logProTrackPopupTapUnlock(samplePack.value)
                getPremiumSubscriptionUseCase.execute(Unit)
                    .firstOrError()
                    .map { it.productId }
                    .flatMap { purchaseId -> buyPremiumUseCase.purchase(PurchaseSubscriptionUseCase.BuyPremiumRequest(purchaseId, PurchaseSource.REWARDED_PROMO)) }
                    .observeOn(MainSchedulerProvider.mainThread())
                    .doOnSubscribe { showPurchaseProgressConsumer.accept(true) }
                    .map { it == PurchaseResult.SUCCESS }
                    .doOnError { showPurchaseErrorConsumer.accept(Unit) }
                    .onErrorReturn { false }
                    .doFinally { hideProgress() }
            }
        }.doFinally { signalDone() }.doFinally { reportPromoResult(promoResult) }.subscribeBy(
            onSuccess = { purchaseResultSubject.emit(it) }
        )
    }

    override fun observeAvailability(): Single<Boolean> = firstPurchaseResult

    /**
     * Uses the same key that RewardedPackUnlocker passes to hasRewardedPromoUseCase; REWARDED and
     * PURCHASE resume it, CANCEL pauses it, and in every case it is unregistered afterwards.
     */
    private fun reportPromoResult(promoResult: PromoResult) {
        when (promoResult) {
            PromoResult.REWARDED -> {
                flowControllerHolder.resume("rewarded_pack_tapped")
            }

            PromoResult.CANCEL -> {
                flowControllerHolder.pause("rewarded_pack_tapped")
            }

            PromoResult.PURCHASE -> {
                flowControllerHolder.resume("rewarded_pack_tapped")
            }
        }
        flowControllerHolder.unregister("rewarded_pack_tapped")
    }

    /**
     * Completes purchaseResultSubject after disposing, so callers still waiting on
     * observeAvailability get a terminal event instead of staying subscribed.
     */
    override fun close() {
        subscription.dispose()
        enablePromoInterstitialInterceptorUseCase.execute(Unit)
        purchaseResultSubject.onComplete()
    }
}
