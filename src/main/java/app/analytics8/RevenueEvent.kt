/*
 * Revenue event: an AnalyticsEvent whose eventType is preset, needing no assignment.
 */
package app.analytics8

open class RevenueEvent : AnalyticsEvent() {

    override var eventType = "revenue_amount"

}
