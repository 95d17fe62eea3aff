package app.push

/**
 * Hears that the user cancelled the subscription, as reported by a push.
 */
interface SecondaryService {
    fun onUnsubscribed()
}
