/*
 * Reports the academy popup's show, click and close actions to the analyst as bare events with
 * fixed names.
 */
package app.analytics.popup

import analytics.Analyst

class AcademyPopupAnalytics(private val analyst : Analyst) {
    fun logPopupShown() {
        analyst.logBareEvent("academy_pop_show")
    }

    fun logPopupClicked() {
        analyst.logBareEvent("academy_popup_clicked")
    }

    fun logPopupClosed() {
        analyst.logBareEvent("academy_pop_closed")
    }
}
