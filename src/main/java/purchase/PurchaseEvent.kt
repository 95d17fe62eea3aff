package purchase

/**
 * Builds the parameter maps for one purchase event. Each richer map is a copy of the previous map
 * with more keys added.
 */
internal data class PurchaseEvent(
    private val product: PurchaseProduct,
    private val source: String,
    private val extraParams: Map<String, String>?
) {
    val paramsWithoutPaymentInfo: Map<String, String> by lazy {
        // extraParams go in last, so they can override price, currency, screen_name, product_id,
        // trial or quantity. Price uses Float.toString, e.g. 4.99f becomes "4.99".
        val params = mutableMapOf(
            "price".to(product.price.toString()),
            "currency".to(product.currency),
            "screen_name".to(source),
            "product_id".to(product.sku)
        )
            .also { params ->
                if (product.isSubscription) params["trial"] = product.isTrial.toString()
                else params["quantity"] = product.quantity.toString()
            }
            .putAllIfNotNull(extraParams)
        params
    }

    val paramsWithBasePaymentInfo: Map<String, String> by lazy {
        // order_id and purchase_token are added after extraParams, so these two keys always come
        // from the product.
        paramsWithoutPaymentInfo.toMutableMap().also { params ->
            params["order_id"] = product.orderId
            params["purchase_token"] = product.purchaseToken
        }
    }

    val paramsWithFullPaymentInfo: Map<String, String> by lazy {
        // af_revenue and eventCurrency repeat price and currency under other keys. af_order_id
        // repeats order_id.
        paramsWithBasePaymentInfo.toMutableMap().also { params ->
            params["af_revenue"] = product.price.toString()
            params["af_order_id"] = product.orderId
            params["eventCurrency"] = product.currency
            params["af_class"] = "DEFAULT"
        }
    }

    companion object
}
