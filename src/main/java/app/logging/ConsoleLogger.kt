/*
 * Prints messages to standard output when their level meets a mutable threshold, which is INFO by
 * default; the companion holds a shared instance.
 */
package app.logging

import logging.Logger

class ConsoleLogger : Logger {

    override var level: Logger.LogLevel = Logger.LogLevel.INFO

    override fun debug(message: String) = log(Logger.LogLevel.DEBUG, message)

    override fun warn(message: String) = log(Logger.LogLevel.WARN, message)

    override fun info(message: String) = log(Logger.LogLevel.INFO, message)

    override fun error(message: String) = log(Logger.LogLevel.ERROR, message)

    private fun log(logLevel: Logger.LogLevel, message: String) {

        // Enum comparison follows declaration order, so a message prints when its level is at or
        // after the threshold.
        if (level <= logLevel)
            println(message)
    }

    companion object {
        val instance: ConsoleLogger = ConsoleLogger()
    }
}
