package app.notifications4

import android.content.Context
import android.content.Intent

/**
 * How to handle the opening of notifications
 */
interface NotificationIntentHandler {

    /**
     * Go through the navigation deeplink
     * provider and beyond if defined
     * @param intent the incoming intent
     */
    fun handleIntent(context: Context, intent: Intent?)
}
