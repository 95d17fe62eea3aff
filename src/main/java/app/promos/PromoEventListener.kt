/*
 * Callback for tracked analytics events and for changes to the days since the last app reset.
 */
package app.promos

interface PromoEventListener {

    fun onEventTracked(event: AnalyticsEvent)

    fun onAppResetDaysChanged(daysSinceLastAppReset: Int)
}
