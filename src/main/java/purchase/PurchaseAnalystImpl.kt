package purchase

import android.content.Context
import android.os.Build
import analytics.Analyst
import metastore.SharedPrefMetaStore
import app.web2app.Web2AppCallbacks
import java.util.Locale

/**
 * Members of [Analyst] not overridden here pass straight to wrapped. The four generic log methods
 * are overridden to reject reserved purchase event names.
 */
@Suppress("MemberVisibilityCanBePrivate", "unused")
internal open class PurchaseAnalystImpl(
    context: Context,
    private val wrapped: Analyst
) : PurchaseAnalyst, Analyst by wrapped {

    /**
     * Reserved names that callers must not log directly. This class logs them through wrapped,
     * which skips the check.
     */
    private val purchaseEventNames = arrayOf(
        "subs_purchase_show",
        "subs_purchase_started",
        "subs_purchase_acknowledge_started",
        "subs_purchase_completed",
        "subs_purchase_cancelled",
        "subs_purchase_failed",

        "inapp_purchase_acknowledge_started",
        "inapp_purchase_completed",
        "inapp_purchase_cancelled",
        "inapp_purchase_failed",

        "start_trial",
        "subs_activated",
        "in_app_purchase"
    )

    private val webUaTokenProvider: Web2AppCallbacks = SharedPrefMetaStore(context)

    init {
        sendFirstLaunchBiEvent(context)
    }

    /**
     * Only completed events get web_ua_token, and only when the token is non-empty. The map is
     * changed in place. The cast holds because PurchaseEvent builds its maps with mutableMapOf and
     * toMutableMap.
     */
    private fun withWebUaToken(params: Map<String, String>, eventName: String) =
        params.apply {
            if (eventName != "inapp_purchase_completed" && eventName != "subs_purchase_completed") return@apply
            webUaTokenProvider.token
                ?.takeIf { it.isNotEmpty() }
                ?.let { token -> (this as MutableMap<String, String>)["web_ua_token"] = token }
        }

    override fun logBareEvent(event: String) {
        assertNotManualEvent(event)
        wrapped.logBareEvent(event)
    }

    override fun logTimedBareEvent(event: String, timed: Boolean) {
        assertNotManualEvent(event)
        wrapped.logTimedBareEvent(event, timed)
    }

    override fun logTimedEvent(
        event: String,
        params: Map<String, String>,
        timed: Boolean
    ) {
        assertNotManualEvent(event)
        wrapped.logTimedEvent(event, params, timed)
    }

    override fun logEvent(event: String, params: Map<String, String>) {
        assertNotManualEvent(event)
        wrapped.logEvent(event, params)
    }

    override fun logPurchaseStarted(product: PurchaseProduct, source: String, extraParams: Map<String, String>?) {
        logPurchaseWithoutPaymentInfo(
            subsEventName = "subs_purchase_started",
            inAppEventName = "inapp_purchase_started",
            product = product,
            source = source,
            extraParams = extraParams
        )
    }

    override fun logPurchaseFailed(
        product: PurchaseProduct,
        source: String,
        failReason: String,
        extraParams: Map<String, String>?
    ) {
        // fail_reason is added after extraParams, so it overrides any fail_reason passed in.
        logPurchaseWithBaseParams(
            subsEventName = "subs_purchase_failed",
            inAppEventName = "inapp_purchase_failed",
            product = product,
            source = source,
            extraParams = extraParams.orEmpty() + mapOf("fail_reason" to failReason)
        )
    }

    override fun logPurchaseCancelled(product: PurchaseProduct, source: String, extraParams: Map<String, String>?) {
        logPurchaseWithoutPaymentInfo(
            subsEventName = "subs_purchase_cancelled",
            inAppEventName = "inapp_purchase_cancelled",
            product = product,
            source = source,
            extraParams = extraParams
        )
    }

    /**
     * Nothing is logged here, so a FAKE purchase produces no completed, trial or in-app event.
     */
    override fun logFakePurchase(product: PurchaseProduct, source: String, extraParams: Map<String, String>?) {
        // no-op
    }

    override fun logPurchaseAcknowledgeStarted(product: PurchaseProduct, source: String, extraParams: Map<String, String>?) {
        logPurchaseWithBaseParams(
            subsEventName = "subs_purchase_acknowledge_started",
            inAppEventName = "inapp_purchase_acknowledge_started",
            product = product,
            source = source,
            extraParams = extraParams
        )
    }

    /**
     * Keys are 1-based: the SKU list ["a","b"] gives product_id_1=a and product_id_2=b.
     * Locale.ENGLISH keeps the digits ASCII. An empty list logs only screen_name.
     */
    override fun logPurchaseScreenShow(skusList: List<String>, source: String, extraParams: Map<String, String>?) {
        mutableMapOf("screen_name".to(source))
            .also { params ->
                skusList.forEachIndexed { i, sku ->
                    params[String.format(Locale.ENGLISH, "product_id_%d", i + 1)] = sku
                }
                // extraParams are added last and can replace screen_name or product_id_N.
                params.putAllIfNotNull(extraParams)
            }
            .also { wrapped.logEvent("subs_purchase_show", it) }
    }

    override fun logPurchaseCompleted(product: PurchaseProduct, source: String, extraParams: Map<String, String>?) {
        when (product.legalityState) {
            LegalityState.FAKE -> logFakePurchase(product, source, extraParams)
            else -> {
                logPurchaseEvent(
                    subsEventName = "subs_purchase_completed",
                    inAppEventName = "inapp_purchase_completed",
                    product = product,
                    source = source,
                    extraParams = extraParams,
                    includedEventParams = if (product.isSubscription) PurchaseEvent::paramsWithFullPaymentInfo
                    else PurchaseEvent::paramsWithBasePaymentInfo
                )
                // A trial subscription also logs start_trial, and an in-app purchase logs
                // in_app_purchase. A paid subscription adds nothing more.
                if (product.isSubscription) {
                    if (product.isTrial) wrapped.logBareEvent("start_trial")
                } else {
                    wrapped.logBareEvent("in_app_purchase")
                }
            }
        }
    }

    override fun logSubscriptionActivated() {
        wrapped.logBareEvent("subs_activated")
    }

    /**
     * Throws IllegalStateException if the name is reserved. Unlisted names pass, including
     * inapp_purchase_started.
     */
    private fun assertNotManualEvent(event: String) {
        if (!purchaseEventNames.contains(event)) return
        throw IllegalStateException("You are logging $event event manually. Use IPurchaseAnalyst.logPurchaseCompleted() instead")
    }

    private fun trackMonetizationValue(eventName: String, sku: String) {
        if (eventName != "inapp_purchase_completed" && eventName != "subs_purchase_completed") return
        // Sent only for completed events that have a stored price for the SKU. The currency is
        // always reported as USD.
        webUaTokenProvider.getPrice(sku)?.let {
            wrapped.logEvent(
                event = "subs_monetization_value",
                params = mapOf(
                    "af_revenue" to it.toFloat().toString(),
                    "af_currency" to "USD"
                )
            )
        }
    }

    private fun logPurchaseEvent(
        subsEventName: String,
        inAppEventName: String,
        product: PurchaseProduct,
        source: String,
        extraParams: Map<String, String>?,
        includedEventParams: PurchaseEvent.() -> Map<String, String>
    ) {
        PurchaseEvent(product, source, extraParams)
            .let { event ->
                (if (product.isSubscription) subsEventName else inAppEventName)
                    .also { eventName ->
                        wrapped.logEvent(eventName,
                            withWebUaToken(event.includedEventParams(), eventName))
                            .also {
                                // Runs after the main event is logged, so the monetization value
                                // follows the completed event.
                                trackMonetizationValue(eventName, product.sku)
                            }
                    }
            }
    }

    private fun logPurchaseWithoutPaymentInfo(
        subsEventName: String,
        inAppEventName: String,
        product: PurchaseProduct,
        source: String,
        extraParams: Map<String, String>?
    ) {
        logPurchaseEvent(
            subsEventName = subsEventName,
            inAppEventName = inAppEventName,
            product = product,
            source = source,
            extraParams = extraParams
        ) { paramsWithoutPaymentInfo }
    }

    private fun logPurchaseWithBaseParams(
        subsEventName: String,
        inAppEventName: String,
        product: PurchaseProduct,
        source: String,
        extraParams: Map<String, String>?
    ) {
        logPurchaseEvent(
            subsEventName = subsEventName,
            inAppEventName = inAppEventName,
            product = product,
            source = source,
            extraParams = extraParams
        ) { paramsWithBasePaymentInfo }
    }

    private fun sendFirstLaunchBiEvent(context: Context) {
        context.getSharedPreferences("com.dradario.analytics", Context.MODE_PRIVATE)
            .also { sharedPreferences ->
                if (sharedPreferences.getBoolean("bi_event_sent", false)) return
                // The flag is saved before logging, so the event is sent at most once for this
                // preferences file, even if logging fails.
                sharedPreferences.edit().putBoolean("bi_event_sent", true).apply()
            }
        // Goes through this class's logEvent, so the name is checked against the reserved list.
        logEvent("examplecorp_bi_event", mapOf("screen" to screenInfo(context),
            "device" to Build.DEVICE,
            "model" to Build.MODEL))
    }

    companion object
}
