package app.push

import app.notifications3.UnsubscribeTracker
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

/**
 * Receives the app's FCM messages and hands them to PushCancellationHandler. Handling a
 * cancellation releases the listeners, so they are set again for each message.
 */
class AppMessagingService : FirebaseMessagingService(), KodeinAware {
    override val kodein by closestKodein()
    private val unsubscribeTracker: UnsubscribeTracker by instance()

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        unsubscribeTracker.track()
        PushCancellationHandler.handleRemoteMessage(remoteMessage)
    }
}
