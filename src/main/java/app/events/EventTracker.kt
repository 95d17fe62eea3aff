package app.events

/**
 * Params is a non-null map, so events without extras pass an empty map.
 */
interface EventTracker {
    /**
     * Should be called when an event occurs in the app that we want to track and/or report.
     *
     * @param name the event's name.
     *
     * @param params extra parameters associated with this event.
     */
    fun track(name: String, params: Map<String, String>)

}
