package app.events

import android.content.Intent

interface IntentHandler {
    /**
     * Handles a received intent.
     */
    fun handleIntent(intent: Intent)

    /**
     * The interface has no way to remove a listener once it is added.
     */
    fun addListener(listener: UnlockListener)
}
