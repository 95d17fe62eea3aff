package app.eventfilter

/**
 * Implementations decide by event name alone whether an event is accepted.
 */
interface EventFilter {

    /**
     * Returns whether the event with the given name is accepted
     */
    fun accepts(eventName: String): Boolean

}
