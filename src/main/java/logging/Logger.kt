package logging

interface Logger {

    /**
     * Levels rise with their number, with OFF highest; the number is not kept as a property.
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
    fun d(tag: String, message: String) = debug("$tag: $message")
}
