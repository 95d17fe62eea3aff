package app.pack.store

import app.billing.Auth
import app.purchase.PurchaseInfo
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import purchase.PurchaseResult
import purchase.PurchaseSource

/**
 * The premium store for one activity: premium while the [Purchaser] holds a verified purchase;
 * prices and trials from [PurchaseInfo]; buying through the purchaser. It answers the promo
 * engine's subscription question with the same premium state.
 */
class PurchaseManager(
    private val purchaser: Purchaser,
    private val purchaseInfo: PurchaseInfo
) : PackStore, Auth {

    // Premium only while a verified purchase is held: the stored fake-subscription flag that
    // AppConfigInitializer hands to PurchasesHolder passes no purchase check.
    override fun observeDownloading(): Observable<Boolean> =
        purchaser.observePremium().distinctUntilChanged()

    override fun getPackName(productId: String): Maybe<String> = purchaseInfo.getPrice(productId)

    override fun getPackProgress(productId: String): Maybe<Int> = purchaseInfo.getTrialDays(productId)

    override fun updatePack(productId: String, source: PurchaseSource): Single<PurchaseResult> =
        purchaser.buy(productId, source)

    override fun hasSubscription(): Boolean = observeDownloading().blockingFirst()

    override fun clear() {
        purchaser.clear()
    }
}
