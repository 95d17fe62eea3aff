package app.activity

import logging.Logger
import options.LogLevel

/**
 * The promo engine's logger: passes to [logger] the messages at or above [logLevel], and nothing
 * at SILENT.
 */
class LevelLogger(private val logLevel: LogLevel, private val logger: Logger) : Logger {

    override var level: Logger.LogLevel
        get() = logger.level
        set(value) { logger.level = value }

    private fun allows(messageLevel: LogLevel) = logLevel != LogLevel.SILENT && messageLevel >= logLevel

    override fun info(message: String) { if (allows(LogLevel.INFO)) logger.info(message) }

    override fun debug(message: String) { if (allows(LogLevel.DEBUG)) logger.debug(message) }

    override fun error(message: String) { if (allows(LogLevel.ERROR)) logger.error(message) }

    override fun warn(message: String) { if (allows(LogLevel.WARN)) logger.warn(message) }
}
