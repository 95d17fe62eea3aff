/*
 * Plays an interstitial ad before a level result unless the user has premium or the provider's
 * interstitialBeforeResultEnabled flag is false, and returns a Completable that finishes when the
 * ad flow ends. execute makes the decision, InterstitialAdShowFunction wraps the AdLoader calls in
 * Completable.create, and InterstitialAdCompletionListener completes that emitter from the loader
 * callbacks. The nested classes hold a reference to the use case so they can reach its
 * advtManager.
 */
package academy.levels2

import app.ads4.AdLoader
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableSource
import billing.usecase.IsPremiumUseCase
import ui.handlers.Handler2
import ads.promo.AdListener
import app.academy.features.AcademyDataProvider

class FinishLevelAdUseCase(
    private val advtManager: AdLoader,
    private val academyDataProvider: AcademyDataProvider,
    private val observeHasPremiumUseCase: IsPremiumUseCase
) : Handler2<Unit, Completable> {

    override fun execute(input: Unit): Completable {
        // firstOrError takes only the current premium value; if the premium stream ends without
        // emitting, the Completable fails instead of waiting.
        return observeHasPremiumUseCase.execute(Unit).firstOrError().flatMapCompletable { hasPremium ->
            if (hasPremium) Completable.complete()
            else {
                academyDataProvider.interstitialBeforeResultEnabled().flatMapCompletable(InterstitialAdShowFunction(this)::invoke)
            }
        }
    }

    private class InterstitialAdShowFunction(
        private val useCase: FinishLevelAdUseCase
    ) : Function1<Boolean, CompletableSource> {
        override fun invoke(isAdEnabled: Boolean): CompletableSource {
            return if (isAdEnabled) Completable.create { emitter ->
                showInterstitial(useCase, emitter)
            }
            else Completable.complete()
        }

        companion object {
            private fun showInterstitial(
                useCase: FinishLevelAdUseCase,
                emitter: CompletableEmitter
            ) {
                val interstitialAdCompletionListener =
                    InterstitialAdCompletionListener(useCase, emitter)
                // Disposing the subscription before a callback arrives detaches the listener from
                // the loader.
                emitter.setCancellable {
                    useCase.advtManager.removeListener(interstitialAdCompletionListener)
                }
                // A ready ad is shown at once; otherwise it is loaded, and onAdLoaded shows it
                // with the same placement and listener.
                if (useCase.advtManager.isAdReady()) {
                    useCase.advtManager.showInterstitial(
                        "inter_before_finish_level",
                        interstitialAdCompletionListener
                    )
                } else {
                    useCase.advtManager
                        .loadInterstitial(
                            "inter_before_finish_level",
                            interstitialAdCompletionListener
                        )
                }
            }
        }

        private class InterstitialAdCompletionListener(
            private val useCase: FinishLevelAdUseCase,
            private val emitter: CompletableEmitter
        ) : AdListener {
            /**
             * Clicks do not end the flow; only the close and failure callbacks complete it.
             */
            override fun onAdClicked() {
            }

            override fun onAdClosed() {
                finishEmitter()
            }

            override fun onAdFailedToLoad() {
                finishEmitter()
            }

            override fun onAdLoaded() {
                useCase.advtManager
                    .showInterstitial("inter_before_finish_level", this)
            }

            override fun onAdShowFailed() {
                finishEmitter()
            }

            override fun onAdDisplayFailed() {
                finishEmitter()
            }

            /**
             * The Completable has no other exit, so it stays pending until one of these callbacks
             * fires.
             */
            private fun finishEmitter() {
                emitter.onComplete()
                useCase.advtManager.removeListener(this)
            }
        }
    }
}
