/*
 * An EventFilter that accepts every event name without checking it.
 */
package app.eventfilter

internal class AcceptAllEventFilter : EventFilter {

    override fun accepts(eventName: String): Boolean {
        return true
    }

}
