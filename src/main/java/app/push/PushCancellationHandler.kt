/*
 * Recognizes pushes whose pushType marks a user-canceled subscription. It notifies the registered
 * listener and logger once, then drops both. setListeners must run before such a message arrives;
 * otherwise the message is still handled but nobody is notified.
 */
package app.push

import com.google.firebase.messaging.RemoteMessage

object PushCancellationHandler {
    private var eventListener: SecondaryService? = null
    private var eventLogger: PrimaryService? = null

    fun setListeners(eventListener: SecondaryService, eventLogger: PrimaryService) {
        this.eventListener = eventListener
        this.eventLogger = eventLogger
    }

    fun handleRemoteMessage(remoteMessage: RemoteMessage): Boolean {
        // A missing pushType becomes an empty string and falls to else, so the message is reported
        // as not handled.
        return when (remoteMessage.data["pushType"] ?: "") {
            USER_CANCELED_KEY -> {
                notifyCancellation(USER_CANCELED_KEY, remoteMessage.data["value"] ?: "")
                true
            }
            else -> false
        }
    }

    // Listeners are notified once and then released.
    private fun notifyCancellation(pushType: String, pushValue: String) {
        eventListener?.onUnsubscribed()
        eventLogger?.logEvent(pushType, mapOf("value" to pushValue))
        clearListeners()
    }

    private fun clearListeners() {
        eventListener = null
        eventLogger = null
    }

    private const val USER_CANCELED_KEY = "user_canceled_subscription"
}
