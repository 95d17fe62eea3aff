package analytics

/**
 * An EventFilter that gives the same answer for every event: all kept when [acceptAll] is true,
 * none otherwise.
 */
class EventFilterImpl(private val acceptAll: Boolean) : EventFilter {
    override fun accepts(event: String, eventParams: Map<String, String>): Boolean = acceptAll
}
