package session.config

/**
 * How UserSessionManager splits app use into sessions. Default: a session ends once the app has
 * stayed in the background for longer than the timeout.
 */
enum class SessionMode {
    Default
}
