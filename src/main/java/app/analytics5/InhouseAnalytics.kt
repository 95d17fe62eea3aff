/*
 * Forwards app events to the tracking SDK after filtering them. The constructor configures and
 * starts the AnalyticsSdk instance with the chosen Environment's endpoint. Each logging method
 * then funnels into logTimedEvent, which drops events the delegated EventFilter rejects, copies
 * params into a JSONObject and calls trackEvent. setEnabled switches only error logging, both here
 * and in the SDK.
 */
package app.analytics5

import analytics.Analyst
import analytics.EventFilter
import analytics.EventFilterImpl
import android.app.Application
import android.util.Log
import org.json.JSONException
import org.json.JSONObject
import app.trackingsdk.AnalyticsClient
import app.trackingsdk.AnalyticsSdk

/**
 * Current project analytics SDK.
 *
 * @param apiKey api key
 * @param environment environment providing the endpoint to send events to
 */
class InhouseAnalytics(application: Application,
                               apiKey: String,
                               environment: Environment,
                               appUserId: String?) : Analyst, EventFilter by (EventFilterImpl(true)) {

    constructor(application: Application, params: InhouseAnalystParams)
            : this(application, params.apiKey, params.environment, params.appUserId)

    val enabled = true

    private var debugEnabled: Boolean = false

    init {
        // Runs at construction, so the SDK is set up before any event method can be called.
        analyticsSdk
                .setDebugMode(true)
                .configure(application, apiKey)
                .withEndpoint(environment.endpoint)
                .withSecret("cHZicZakxLOqhputLlm1H3QipQx7W9P9Iaki")
                .withHeaders(AnalyticsHeaders.headers)
                .withAppUserId(appUserId ?: "")
                .start(application)
    }

    override fun logEvent(event: String, params: Map<String, String>) {
        logTimedEvent(event, params, false)
    }

    override fun logBareEvent(event: String) = logTimedBareEvent(event, false)

    /**
     * timed is ignored; bare events reach logTimedEvent with an empty params map.
     */
    override fun logTimedBareEvent(event: String, timed: Boolean) = logEvent(event, emptyMap())

    override fun logTimedEvent(event: String, params: Map<String, String>, timed: Boolean) {
        if (!accepts(event, params)) {
            return
        }
        val paramsJson = JSONObject()
        try {
            params.forEach {
                paramsJson.put(it.key, it.value)
            }
        } catch (e: JSONException) {
            if (debugEnabled) {
                Log.e("AcmeInhouseAnalyst", "Error with converting event params to JSON", e)
            }
        }

        analyticsSdk.trackEvent(event, paramsJson)
    }

    override fun setConsent(consent: Boolean) = Unit

    override fun setEnabled(enabled: Boolean) {
        debugEnabled = enabled
        analyticsSdk.isLoggingEnabled = enabled
    }

    /**
     * Fetched from AnalyticsSdk.instance() on every access rather than stored.
     */
    private val analyticsSdk: AnalyticsClient
        get() = AnalyticsSdk.instance()


    sealed class Environment {

        abstract val endpoint: String

        /**
         * Production environment.
         */
        object ProductionEnvironment : Environment() {
            /**
             * A system property of that name overrides the built-in endpoint; with a non-null
             * default, getProperty never returns null.
             */
            override val endpoint: String get() = System.getProperty("inhouse.analytics.endpoint", "https://analytics.acme.example/events")!!
        }
    }
}
