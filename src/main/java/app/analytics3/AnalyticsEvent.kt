/*
 * Contract for an analytics event: a name plus an optional map of string parameters.
 */
package app.analytics3

interface AnalyticsEvent {
    fun getName(): String
    fun getParams(): Map<String, String>?
}
