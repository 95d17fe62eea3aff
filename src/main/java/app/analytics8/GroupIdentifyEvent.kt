/*
 * Group-identify event, valid only when both groupProperties and groups are non-null.
 */
package app.analytics8

open class GroupIdentifyEvent : AnalyticsEvent() {

    override var eventType = "\$groupidentify"

    override fun isValid(): Boolean {
        return (groupProperties != null && groups != null)
    }

}
