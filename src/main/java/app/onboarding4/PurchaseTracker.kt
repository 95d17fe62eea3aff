package app.onboarding4

import app.boardingpass.BoardingPassEvents
import app.boardingpass.PageViewEvent
import analytics.common.handler.AndroidCommonEventHandler
import purchase.PurchaseAnalystImpl

internal class PurchaseTracker(
    private val eventHandler: AndroidCommonEventHandler,
    private val purchaseAnalystWrapper: PurchaseAnalystImpl
) {

    /**
     * Forwards the flag as a boarding-pass selection event.
     */
    fun trackFlag(flag: Boolean) {
        eventHandler.handle(BoardingPassEvents.select(flag))
    }

    fun trackCount(count: Int) {
        eventHandler.handle(PageViewEvent(count))
    }

    /**
     * The single SKU is wrapped in a one-element list for the purchase analyst.
     */
    fun trackPurchase(sku: String, source: String) {
        purchaseAnalystWrapper.logPurchaseStarted(listOf(sku), source)
    }
}
