/*
 * Sends one bare analytics event for each of the gift popup's two buttons, play and not now.
 */
package app.analytics.popup

import analytics.Analyst

class GiftPopupAnalytics(private val analyst: Analyst) {
    fun logPlayClicked() {
        analyst.logBareEvent("play_gift_popup")
    }

    fun logNotNowClicked() {
        analyst.logBareEvent("not_now_gift_popup")
    }
}
