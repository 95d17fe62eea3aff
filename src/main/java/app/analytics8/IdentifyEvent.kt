/*
 * Identify event: an AnalyticsEvent whose eventType is preset, needing no assignment.
 */
package app.analytics8

open class IdentifyEvent: AnalyticsEvent() {

    override var eventType: String = "\$identify"

}
