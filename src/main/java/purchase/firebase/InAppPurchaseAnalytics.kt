/*
 * Forwards each EventTracker call to the wrapped tracker, and only the error path alters the
 * params. Two nullable fields hold ids that arrive later through Firebase task listeners set up in
 * init. Calls made before those tasks succeed, or after one fails, go out without the matching
 * key. logError applies the token helper first and the instance id helper second. Each helper
 * builds a new map with plus rather than changing the caller's map.
 */
package purchase.firebase

import android.content.Context
import app.billing.api.InAppProduct
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import app.analytics6.EventTracker

/**
 * Delegates all purchase logging to [baseInappPurchaseLogger] and adds the Firebase device token
 * and app instance id, once known, to the params of [logError].
 */
class InAppPurchaseAnalytics(context: Context, private val baseInappPurchaseLogger: EventTracker) : EventTracker {

    /**
     * Written from Firebase task completion listeners and read by logError; null until the
     * matching task succeeds.
     */
    private var deviceToken: String? = null
    private var appInstanceId: String? = null

    override fun flush() {
        baseInappPurchaseLogger.flush()
    }

    override fun logEvent(iaProduct: InAppProduct, source: String, extraParams: Map<String, String>?) {
        baseInappPurchaseLogger.logEvent(iaProduct, source, extraParams)
    }

    override fun logEventWithValue(iaProduct: InAppProduct, source: String, failReason: String, extraParams: Map<String, String>?) {
        baseInappPurchaseLogger.logEventWithValue(iaProduct, source, failReason, extraParams)
    }

    override fun logImpression(iaProduct: InAppProduct, source: String, extraParams: Map<String, String>?) {
        baseInappPurchaseLogger.logImpression(iaProduct, source, extraParams)
    }

    override fun logClick(iaProduct: InAppProduct, source: String, extraParams: Map<String, String>?) {
        baseInappPurchaseLogger.logClick(iaProduct, source, extraParams)
    }

    override fun logPurchase(iaProduct: InAppProduct, source: String, extraParams: Map<String, String>?) {
        baseInappPurchaseLogger.logPurchase(iaProduct, source, extraParams)
    }

    override fun logError(iaProduct: InAppProduct, source: String, extraParams: Map<String, String>?) {
        baseInappPurchaseLogger.logError(
                iaProduct,
                source,
                withAppInstanceId(withDeviceToken(extraParams))
        )
    }

    /**
     * Returns params unchanged when no id is known; otherwise merges the key in, so null params
     * becomes a one-entry map, and plus lets this value replace any same-named key already
     * present.
     */
    private fun withAppInstanceId(params: Map<String, String>?): Map<String, String>? {
        appInstanceId?.let {token ->
            val instanceMap = mapOf("firebase_app_instance_id" to token)
            return params?.plus(instanceMap) ?: instanceMap
        }
        return params
    }

    /**
     * Same merge rule as withAppInstanceId, for the messaging token: for example, null params with
     * a known token yields a map holding only firebase_device_token.
     */
    private fun withDeviceToken(params: Map<String, String>?): Map<String, String>? {
        deviceToken?.let {token ->
            return params?.plus(mapOf("firebase_device_token" to token)) ?: mapOf("firebase_device_token" to token)
        }
        return params
    }

    /**
     * Runs after the property initializers above, so the listeners write into fields already set
     * to null; a failed task leaves its field null.
     */
    init {
        val firebaseMessaging = FirebaseMessaging.getInstance()
        firebaseMessaging.token.addOnCompleteListener(
                { taskToken: Task<String> ->
                    if (taskToken.isSuccessful) {
                        deviceToken = taskToken.result
                    }
                })
        FirebaseAnalytics.getInstance(context)
                .appInstanceId
                .addOnCompleteListener(
                        { taskInstanceId: Task<String> ->
                            if (taskInstanceId.isSuccessful) {
                                appInstanceId = taskInstanceId.result
                            }
                        })

    }
}
