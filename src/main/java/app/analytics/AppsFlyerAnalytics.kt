/*
 * Forwards filtered analytics events to the AppsFlyer SDK. Construction sets the custom domains,
 * initializes and starts the SDK with an attribution listener, and anonymizes the user when
 * disabled. Every log variant ends in logTimedEvent, which sends only events the class's own
 * accepts or the extra filter allows. setConsent toggles anonymization, and setEnabled toggles
 * debug logging.
 */
package app.analytics

import analytics.EventFilter
import analytics.EventFilterImpl
import analytics.NoOpAnalyst
import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.Build
import android.util.Log
import attribution.web2app.Web2AppAttributionListener
import com.appsflyer.AppsFlyerLib
import events.EventNames
import java.lang.ref.WeakReference

class AppsFlyerAnalytics(
    application: Application,
    id: String,
    conversionListener: DefaultConversionListener = DefaultConversionListener(),
    additionalEventFilter: EventFilter = EventFilterImpl(false),
    brandedDomains: Array<String> = arrayOf(),
    enabled: Boolean,
) : NoOpAnalyst(enabled), EventFilter {

    /**
     * This is the second filter checked in logTimedEvent, and an event is sent if either check
     * accepts it.
     */
    private val eventFilter = additionalEventFilter

    private var debugEnabled = false
    private val appsFlyer = AppsFlyerLib.getInstance()
    /**
     * It wraps the given listener, is passed to AppsFlyer init, and gets debug toggles from
     * setEnabled.
     */
    private val conversionTracker = Web2AppAttributionListener(
        application,
        conversionListener
    )

    /**
     * The Application is held weakly, so an event is silently dropped once it is collected.
     */
    private val applicationRef = WeakReference(application)

    init {
        // The init block runs in declaration order: domains are set before init, start runs after
        // init, and the user is anonymized from the start when enabled is false.
        appsFlyer.setOneLinkCustomDomain(*brandedDomains)
        appsFlyer.init(id, conversionTracker, application)
        appsFlyer.anonymizeUser(!enabled)
        appsFlyer.start(application, id)
        sendBuildNumber(application)
    }

    /**
     * This is initialized after the init block, so code in init must not call accepts.
     */
    private val allowedEvents = arrayOf(
        "day_1_session",
        "subs_purchase_completed",
        "inapp_purchase_completed",
        "subs_monetization_value"
    )

    override fun logEvent(event: String, params: Map<String, String>) =
        logTimedEvent(event, params, false)

    override fun logBareEvent(event: String) = logTimedBareEvent(event, false)

    override fun accepts(eventName: String, params: Map<String, String>): Boolean {
        return eventName in allowedEvents
            || EventNames.isTrackedEvent(eventName)
            || EventNames.isTrackedCustomEvent(eventName)
    }

    override fun logTimedEvent(event: String, params: Map<String, String>, timed: Boolean) {

        if (accepts(event, params) || eventFilter.accepts(event, params)) {
            applicationRef.get()?.let {
                appsFlyer.logEvent(it, event, params)
            }
            if (debugEnabled) {
                Log.d("AppsFlyerAnalyst", "log event: with name $event, and params $params")
            }
        }

    }

    /**
     * API level >= 28 needs to use new method
     */
    private fun sendBuildNumber(application: Application) {

        val packageManager = application.packageManager
        val packageInfo =
            packageManager.getPackageInfo(
                application.packageName,
                0
            )
        // Uses longVersionCode from API 28 and the deprecated versionCode below it.
        val buildNumber: Number =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode
            }

        // The value is nonzero when the FLAG_DEBUGGABLE bit is set, so the build number is
        // attached only to non-debuggable builds.
        val isDebugBuild = 0 != application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE
        if (!isDebugBuild) {
            appsFlyer.setAdditionalData(
                mapOf(
                    "bi_build_number" to buildNumber
                )
            )
        }
    }

    /**
     * The timed flag has no effect, and the event goes through logEvent with an empty parameter
     * map.
     */
    override fun logTimedBareEvent(event: String, timed: Boolean) {
        logEvent(event, hashMapOf())
    }

    override fun setEnabled(enabled: Boolean) {
        debugEnabled = enabled
        conversionTracker.setDebugEnabled(enabled)
    }

    override fun setConsent(consented: Boolean) {
        appsFlyer.anonymizeUser(!consented)
    }

    companion object
}
