package analytics.common.handler

/**
 * Typed wrapper around the Int session number emitted by the session flow.
 */
@JvmInline
value class SessionNumber(val number: Int)
