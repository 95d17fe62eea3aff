package options

/**
 * How much the promo engine logs: everything from VERBOSE up, nothing at SILENT.
 */
enum class LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, SILENT
}
