/*
 * Sink that receives each event's name and nullable parameter map.
 */
package ad.events

internal interface EventLogger {
    fun log(eventName: String, params: Map<String, String>?)
}
