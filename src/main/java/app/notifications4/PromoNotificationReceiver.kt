package app.notifications4

/**
 * Receives notification press intents without
 * forwarding their extras to the main activity
 */
class PromoNotificationReceiver : KodeinNotificationReceiver() {

    /**
     * The launched activity receives only the allowPromoHandling flag, not the notification's
     * extras.
     */
    override val forwardExtras: Boolean = false
}
