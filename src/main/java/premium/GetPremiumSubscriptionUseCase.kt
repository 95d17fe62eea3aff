package premium

import android.content.Context
import app.billing.api.BillingIds
import io.reactivex.Observable
import ui.handlers.Handler2

/**
 * Gives the premium subscription, whose product id is the string resource that
 * [BillingIds.inapp_library_sku_key] numbers.
 */
class GetPremiumSubscriptionUseCase(
    private val context: Context
) : Handler2<Unit, Observable<PremiumSubscription>> {

    override fun execute(input: Unit): Observable<PremiumSubscription> =
        Observable.fromCallable { PremiumSubscription(context.getString(BillingIds.inapp_library_sku_key)) }

    fun getPremiumSubscription(input: Unit): Observable<PremiumSubscription> = execute(input)
}
