/*
 * Defines a leveled logger whose four single-argument methods carry all output. The tagged and
 * aliased defaults prefix "tag: " and route down to those four methods.
 */
package logging

interface Logger {

    /**
     * The number is only a constructor argument, not a readable property.
     */
    enum class LogLevel(level: Int) {
        DEBUG(1), INFO(2), WARN(3), ERROR(4), OFF(5)
    }

    var level: LogLevel

    fun info(message: String)

    fun debug(message: String)

    fun error(message: String)

    fun warn(message: String)

    /**
     * Debug message under a tag, for callers that log the way android.util.Log does.
     */
    fun d(tag: String, message: String) = debug(tag, message)

    /*
     * Tagged forms: the tag leads the message.
     */
    fun debug(tag: String, message: String) = debug("$tag: $message")

    fun info(tag: String, message: String) = info("$tag: $message")

    fun log(tag: String, message: String) = info(tag, message)

    fun warn(tag: String, message: String) = warn("$tag: $message")

    fun warning(tag: String, message: String) = warn(tag, message)

    fun error(tag: String, message: String) = error("$tag: $message")

    fun e(tag: String, message: String) = error(tag, message)

    /**
     * Logs the whole stack trace text as one error message under the tag.
     */
    fun error(tag: String, throwable: Throwable) = error(tag, throwable.stackTraceToString())

    fun logException(tag: String, throwable: Throwable) = error(tag, throwable)
}
