/*
 * Implements the logger with empty bodies, so every message and throwable is discarded.
 */
package app.billing2

class NoOpLogger : AppLogger {
    override fun logError(tag: String, message: String, throwable: Throwable?) {}
    override fun logWarning(tag: String, message: String, throwable: Throwable?) {}
    override fun logDebug(tag: String, message: String) {}
}
