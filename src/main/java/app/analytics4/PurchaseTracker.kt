/*
 * Sends purchase-screen and pro-track popup events through the shared analyst, each method with
 * its own fixed event name and one parameter.
 */
package app.analytics4

import analytics.Analyst

class PurchaseTracker(@JvmField val analyst: Analyst) {
    /**
     * The source parameter is always "split_screen", so this event cannot tell apart closes from
     * any other screen.
     */
    fun logPurchaseScreenClosed() {
        analyst.logEvent(
            event = "purchase_screen_closed",
            params = mapOf("source" to "split_screen")
        )
    }

    fun logProTrackPopupShow(packName: String) {
        analyst.logEvent(
            event = "pro_track_popup_show",
            params = mapOf("pack_name" to packName)
        )
    }

    fun logProTrackPopupTapOpen(packName: String) {
        analyst.logEvent(
            event = "pro_track_popup_tap_open",
            params = mapOf("pack_name" to packName)
        )
    }

    fun logProTrackPopupTapUnlock(packName: String) {
        analyst.logEvent(
            event = "pro_track_popup_tap_unlock",
            params = mapOf("pack_name" to packName)
        )
    }
}
