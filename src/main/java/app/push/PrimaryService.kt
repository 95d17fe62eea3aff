package app.push

/**
 * Logs push-related events, such as a cancelled subscription, with their params.
 */
interface PrimaryService {
    fun logEvent(name: String, params: Map<String, String>)
}
