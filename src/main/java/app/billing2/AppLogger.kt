/*
 * Logging contract: errors and warnings may carry a throwable, debug messages cannot.
 */
package app.billing2

interface AppLogger {
    fun logError(tag: String, message: String, throwable: Throwable? = null)
    fun logWarning(tag: String, message: String, throwable: Throwable? = null)
    fun logDebug(tag: String, message: String)
}
