/*
 * Contract for a loggable ad analytics event: a name plus optional string parameters.
 */
package ad.events

internal interface AdEvent {
    val eventName: String
    val params: Map<String, String>?
}
