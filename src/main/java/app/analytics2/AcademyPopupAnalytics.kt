/*
 * Sends analytics events for the academy popup being shown, closed or its go button tapped. Each
 * event carries the given pack name and the current session number from the injected provider.
 */
package app.analytics2

import ads.Identifiable
import analytics.Analyst
import java.text.NumberFormat
import java.util.Locale

internal class AcademyPopupAnalytics(
    private val sessionNumberProvider: Identifiable,
    private val analyst: Analyst
) {
    /**
     * Grouping is off and the locale is fixed, so session 12345 is logged as "12345", not "12,345"
     * or in device-specific digits.
     */
    private val numberFormat = NumberFormat.getIntegerInstance(Locale.ENGLISH).apply {
        isGroupingUsed = false
    }

    private fun trackEvent(event: String, category: String) {
        val params = mapOf(
            "pack_name" to category,
            "session" to numberFormat.format(sessionNumberProvider.id)
        )
        analyst.logEvent(event, params)
    }

    fun academyPopupShown(samplePack: String) {
        trackEvent("academy_popup_show", samplePack)
    }

    fun academyPopupClosed(samplePack: String) {
        trackEvent("academy_popup_close_tap", samplePack)
    }

    fun academyPopupGoTapped(samplePack: String) {
        trackEvent("academy_popup_go_tap", samplePack)
    }
}
