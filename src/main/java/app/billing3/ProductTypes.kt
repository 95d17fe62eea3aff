/*
 * Maps billing product types to store type strings: both one-time kinds become inapp,
 * subscriptions become subs.
 */
package app.billing3

import app.billing.api.InAppProduct

internal fun InAppProduct.ProductType.toStoreType(): String {
    return when (this) {
        InAppProduct.ProductType.NON_CONSUMABLE,
        InAppProduct.ProductType.CONSUMABLE -> "inapp"
        InAppProduct.ProductType.SUBSCRIPTION -> "subs"
    }
}
