/*
 * Forwards onboarding selections, page-view counts and purchase starts to the common event handler
 * and the purchase analyst.
 */
package app.onboarding4

import app.boardingpass.BoardingPassEvents
import app.boardingpass.PageViewEvent
import analytics.common.handler.AndroidCommonEventHandler
import purchase.PurchaseAnalyst
import purchase.PurchaseProduct
import purchase.LegalityState

class PurchaseTracker(
    private val eventHandler: AndroidCommonEventHandler,
    private val purchaseAnalystWrapper: PurchaseAnalyst
) {

    fun trackFlag(flag: Boolean) {
        eventHandler.handle(BoardingPassEvents.select(flag))
    }

    fun trackCount(count: Int) {
        eventHandler.handle(PageViewEvent(count))
    }

    fun trackPurchase(sku: String, source: String) {
        // The product carries the given SKU, with fixed values in every other field, and null is
        // passed as the final argument.
        purchaseAnalystWrapper.logPurchaseStarted(PurchaseProduct(sku, true, false, 0f, "", "", "", LegalityState.NOT_DETECTED, 1), source, null)
    }
}
