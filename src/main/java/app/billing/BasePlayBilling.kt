/*
 * Sets a product's legality from its source and an ownership flag, with both the source test and
 * the status rule open for subclasses to override.
 */
package app.billing

import app.billing.api.ActivityProvider
import app.billing.api.BaseStoreResolver
import app.billing.api.InAppProduct
import app.billing.api.InAppProduct.LegalityStatus

abstract class BasePlayBilling(activityProvider: ActivityProvider) :
    BaseStoreResolver(activityProvider) {

    open fun isGpa(product: InAppProduct): Boolean {
        return product.source.equals("GPA", ignoreCase = true)
    }

    open fun updateStatus(product: InAppProduct, fakeOwned: Boolean) {
        // The source check wins: a GPA product stays LEGAL even when fakeOwned is true.
        product.legality = if (isGpa(product)) {
            LegalityStatus.LEGAL
        } else if (fakeOwned) {
            LegalityStatus.FAKE
        } else {
            LegalityStatus.NOT_DETECTED
        }
    }

    private companion object
}
