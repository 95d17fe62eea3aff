/*
 * Event logging contract; Defaults lets implementations send parameterless events through logEvent
 * with an empty map.
 */
package analytics2


interface EventLogger {

    fun logEvent(name: String, params: Map<String, String>)

    fun logEventNoParams(name: String)

    object Defaults {
        fun logEventNoParams(logger: EventLogger, name: String) {
            logger.logEvent(name, emptyMap())
        }
    }
}
