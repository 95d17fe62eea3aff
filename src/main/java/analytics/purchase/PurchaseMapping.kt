/*
 * Converts billing InAppProduct values into the PurchaseProduct form that PurchaseAnalyst takes,
 * translating enums and filling defaults.
 */
package analytics.purchase

import app.billing.api.InAppProduct
import purchase.LegalityState
import purchase.PurchaseProduct

/**
 * An exhaustive when, so a new LegalityStatus constant fails compilation until it is mapped here.
 */
private fun InAppProduct.LegalityStatus.mapToPurchaseType(): LegalityState {
    return when (this) {
        InAppProduct.LegalityStatus.FAKE -> LegalityState.FAKE
        InAppProduct.LegalityStatus.LEGAL -> LegalityState.LEGAL
        InAppProduct.LegalityStatus.NOT_DETECTED -> LegalityState.NOT_DETECTED
    }
}

/**
 * Null orderId and purchaseToken become empty strings, quantity is always 1, and only the
 * SUBSCRIPTION type counts as a subscription.
 */
fun InAppProduct.mapToPurchaseAnalystProduct() : PurchaseProduct {
    return PurchaseProduct(
        sku = sku,
        isSubscription = type == InAppProduct.ProductType.SUBSCRIPTION,
        isTrial = isTrial,
        price = price,
        currency = currency,
        orderId = orderId ?: "",
        purchaseToken = purchaseToken ?: "",
        legalityState = legalityStatus.mapToPurchaseType(),
        quantity = 1,
    )
}
