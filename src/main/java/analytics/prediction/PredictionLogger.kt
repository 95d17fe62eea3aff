/*
 * Error and debug sinks that PredictionManager reports remote-config outcomes through.
 */
package analytics.prediction

interface PredictionLogger {

    fun logError(tag: String, e: Throwable?)

    fun logDebug(tag: String, msg: String)
}
