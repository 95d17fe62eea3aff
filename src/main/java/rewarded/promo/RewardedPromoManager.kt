/*
 * Runs the rewarded promo flow. It loads the pack, the trial price data and a promo text template,
 * then formats them into dialog text. It pushes that text to the dialog relay and returns the
 * first result the result relay emits afterwards. If the price data comes back as an error, a
 * background retry waits for connectivity, fetches price and text again, and pushes another dialog
 * update on success. Retry subscriptions live in a CompositeDisposable that close releases.
 */
package rewarded.promo

import android.content.Context
import io.reactivex.Single
import app.ads5.RewardedDataUseCase
import app.analytics4.PurchaseTracker
import org.kodein.di.bindings.ScopeCloseable as Closable
import app.pack.loader.SamplePackToPackUseCase
import app.rx.subscribeSingle
import billing.usecase.PriceAndTrialUseCase
import io.reactivex.rxkotlin.Maybes
import io.reactivex.rxkotlin.Singles
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import com.jakewharton.rxrelay2.PublishRelay
import pads.loops.dj.make.music.beat.R
import promo.rewarded.PromoResult
import promo.rewarded.RewardedPromoWrapper
import pads.loops.dj.make.music.beat.common.entity.LoopMakerAppLegalInfo
import pads.loops.dj.make.music.beat.common.entity.Pack
import pads.loops.dj.make.music.beat.common.entity.PriceAndTrialData
import pads.loops.dj.make.music.beat.common.entity.RewardedData
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import ui.handlers.CheckNetworkConnectionUseCase

class RewardedPromoManager(private val context: Context,
                           private val analytics: PurchaseTracker,
                           private val getPackUseCase: SamplePackToPackUseCase,
                           private val showRewardedDialogConsumer: PublishRelay<RewardedData>,
                           private val rewardedDialogResultObservable: PublishRelay<PromoResult>,
                           private val getPriceAndTrialPeriodUseCase: PriceAndTrialUseCase,
                           private val checkNetworkConnectionUseCase: CheckNetworkConnectionUseCase,
                           private val getRewardedPromoPriceTextUseCase: RewardedDataUseCase)
    : RewardedPromoWrapper, Closable {

    /**
     * Holds only the retry subscriptions; the caller subscribes to and owns the Single returned by
     * requestRewardedPromo.
     */
    private val disposables = CompositeDisposable()

    override fun requestRewardedPromo(samplePack: SamplePack, trialProductId: String): Single<PromoResult> {
        val packMaybe = getPackUseCase.loadPack(samplePack)
        val priceDataMaybe = getPriceAndTrialPeriodUseCase.execute(trialProductId).toMaybe()
        val priceMaybe = getRewardedPromoPriceTextUseCase.execute(Unit).toMaybe()
        // If any source is empty, the zip completes empty, and flatMapSingle then fails the
        // returned Single with NoSuchElementException.
        return Maybes
                .zip(packMaybe, priceDataMaybe, priceMaybe)
                .doOnSuccess { (pack, priceAndTrialData) ->
                    // Price data failed to load: reload it once the network is available
                    if (priceAndTrialData is PriceAndTrialData.Error) {
                        // The retry starts as a side effect and the chain continues. The dialog
                        // first gets empty text, and the retry may later push a second
                        // RewardedData for the same pack.
                        showRewardedDialog(pack, trialProductId)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapSingle { (pack, priceAndTrial, priceText) ->
                    val formattedText = formatPriceText(priceAndTrial, priceText)
                    showRewardedDialogConsumer.accept(RewardedData(pack, formattedText))
                    analytics.logProTrackPopupShow(pack.samplePack.value)
                    // A PublishRelay does not replay, so only a result emitted after this
                    // subscription, which starts right after the dialog is pushed, is returned.
                    rewardedDialogResultObservable.firstOrError()
                }
    }

    override fun close() {
        // This also ends any retry still waiting for the network.
        disposables.dispose()
    }

    private fun formatPriceText(priceAndTrial: PriceAndTrialData, priceText: String): String {
        // Any non-success price data gives an empty string.
        return if (priceAndTrial is PriceAndTrialData.Success) {
            // The template receives the trial period, the price and the terms URL, in that order.
            // Blank text from the use case falls back to the bundled rewarded_description string.
            String.format(
                    if (priceText.isBlank()) context.getString(R.string.rewarded_description) else priceText,
                    priceAndTrial.trialPeriod,
                    priceAndTrial.price,
                    LoopMakerAppLegalInfo.Dradario.termsOfServiceUrl
            )
        } else {
            ""
        }
    }

    // Waits for a network connection, reloads the price data and shows the dialog with it on success
    private fun showRewardedDialog(pack: Pack, trialProductId: String) {
        checkNetworkConnectionUseCase
                .execute(Unit)
                .filter {
                    // Only true connectivity readings pass, and firstOrError takes the first one,
                    // so each call retries only once.
                    it
                }
                .firstOrError()
                .flatMap {
                    // Price data and text are fetched again together, and they combine only when
                    // both succeed.
                    Singles.zip(
                            getPriceAndTrialPeriodUseCase.execute(trialProductId),
                            getRewardedPromoPriceTextUseCase.execute(Unit)
                    )
                }
                .subscribeSingle(disposables) { (priceAndTrialPeriod, priceText) ->
                    if (priceAndTrialPeriod is PriceAndTrialData.Success) {
                        // A second Error result is dropped without a further retry.
                        val formattedText = formatPriceText(priceAndTrialPeriod, priceText)
                        showRewardedDialogConsumer.accept(RewardedData(pack, formattedText))
                    }
                }
    }
}
