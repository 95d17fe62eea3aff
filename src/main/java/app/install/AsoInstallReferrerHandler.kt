/*
 * Reads the Play install referrer and logs it once under the AsoInstallEvent name. When an
 * accepted event arrives and its name is not yet marked in preferences, the handler opens a
 * referrer connection. It logs the referrer fields from the setup callback, and marks the name
 * only after that logging succeeds. A failed or skipped attempt leaves the flag unset, so a later
 * AsoInstallEvent tries again.
 */
package app.install

import analytics.common.event.AnalyticsEvent
import analytics2.EventLogger
import android.annotation.SuppressLint
import android.content.Context
import android.os.DeadObjectException
import android.util.Log
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.appsflyer.AppsFlyerLib
import org.json.JSONException
import org.json.JSONObject

class AsoInstallReferrerHandler(private val context: Context, private val logger: EventLogger) : InstallPrefsHandler<AsoInstallEvent>(context) {

    /**
     * Accepts only AsoInstallEvent instances, which matches the handler's type parameter.
     */
    object AsoEventFilter : Function1<AnalyticsEvent, Boolean> {
        override fun invoke(it: AnalyticsEvent): Boolean = it is AsoInstallEvent
    }

    override val filter: (AnalyticsEvent) -> Boolean = AsoEventFilter

    @Throws(JSONException::class)
    private fun buildReferrerMap(details: ReferrerDetails) = JSONObject().run {
        // The referrer fields go into one JSON string under store_ad_json, so the logged map
        // always has exactly two keys. A null AppsFlyer UID becomes an empty string.
        val afDeviceId = AppsFlyerLib.getInstance().getAppsFlyerUID(context) ?: ""
        put("referrer_url", details.installReferrer)
        put("referrer_click_time", details.referrerClickTimestampSeconds)
        put("app_install_time", details.installBeginTimestampSeconds)
        put("instant_experience_launched", details.googlePlayInstantParam)
        mapOf("store_ad_json" to toString(), "appsflyer_device_id" to afDeviceId)
    }

    @SuppressLint("LongLogTag")
    override fun onFilteredEvent(event: AsoInstallEvent) {
        if (wasEventLogged(event.eventName)) return
        val referrerClient = InstallReferrerClient.newBuilder(context).build()
        try {
            referrerClient.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerServiceDisconnected() {}

                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    when (responseCode) {
                        // Response codes other than OK fall through with no log and no mark.
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            try {
                                // If reading installReferrer throws DeadObjectException,
                                // markEventLogged is skipped and the connection is still ended
                                // below.
                                logger.logEvent(event.eventName, buildReferrerMap(referrerClient.installReferrer))
                                markEventLogged(event.eventName)
                            } catch (e: DeadObjectException) {
                                Log.e("BiInstallAsoEventHandler", "Can't get install referrer", e)
                            }
                            referrerClient.endConnection()
                        }
                    }
                }
            })
        } catch (e: SecurityException) {
            // startConnection can throw SecurityException; this is only logged, and the event
            // stays unmarked.
            Log.e("BiInstallAsoEventHandler", "Can't start install referrer's connection", e)
        }
    }
}
