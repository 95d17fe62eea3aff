/*
 * Logs the general install event once, combining four identifiers gathered through a chain of
 * callbacks. The FCM token request completes into FirebaseTokenListener, which then requests the
 * analytics app instance id. Its completion fetches the shared user id, and only that last
 * callback logs the event and sets the preferences flag. A failed task yields an empty string for
 * its field instead of stopping the chain.
 */
package app.install

import analytics.common.event.AnalyticsEvent
import analytics2.EventLogger
import android.content.Context
import app.dradario.id.SharedIdManager as UserIdManager
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging

class FirebaseInstallHandler(private val context: Context, private val logger: EventLogger) : InstallPrefsHandler<InstallEvent>(context) {

    object InstallEventFilter : Function1<AnalyticsEvent, Boolean> {
        override fun invoke(it: AnalyticsEvent): Boolean = it is InstallEvent
    }

    private val analytics = FirebaseAnalytics.getInstance(context.applicationContext)
    private val messaging = FirebaseMessaging.getInstance()

    override val filter: (AnalyticsEvent) -> Boolean = InstallEventFilter

    override fun onFilteredEvent(event: InstallEvent) {
        // Checked once at the start; the flag is set only at the end of the chain.
        if (wasEventLogged(event.eventName)) {
            return
        }

        // The AppsFlyer UID is read up front, and a null becomes an empty string.
        val afDeviceId = AppsFlyerLib.getInstance().getAppsFlyerUID(context) ?: ""

        messaging.token.addOnCompleteListener(FirebaseTokenListener(event, afDeviceId))
    }

    inner class FirebaseTokenListener(private val event: InstallEvent, private val afDeviceId: String) : OnCompleteListener<String> {
        override fun onComplete(taskToken: Task<String>) {
            // An unsuccessful token task contributes an empty token, and the chain continues.
            val firebaseToken = if (taskToken.isSuccessful) taskToken.result else ""
            analytics.appInstanceId.addOnCompleteListener(InstanceIdListener(firebaseToken))
        }

        inner class InstanceIdListener(private val token: String) : OnCompleteListener<String> {
            override fun onComplete(taskInstanceId: Task<String>) {
                val instanceId = if (taskInstanceId.isSuccessful) taskInstanceId.result else ""
                // The event is logged inside the fetchIdAsync callback, after both Firebase tasks
                // have completed.
                UserIdManager.fetchIdAsync { userId ->
                    logger.logEvent(event.eventName, mapOf(
                            "appsflyer_device_id" to afDeviceId,
                            "dradario_id" to userId,
                            "firebase_device_token" to token,
                            "firebase_app_instance_id" to instanceId))
                    // The flag is set only after logEvent returns, so an exception from logEvent
                    // leaves it unset.
                    markEventLogged(event.eventName)
                }
            }
        }
    }
}
