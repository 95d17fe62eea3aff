/*
 * Logs one install-source analytics event, which joins a filtered AppsFlyerSourceEvent with
 * Web2AppData read from a shared-preferences meta store. A flag in private preferences records
 * that logging happened, and once it is set, later events are ignored. If an event arrives before
 * any data exists, it is held and then logged when the data source calls onData. The cached data,
 * the pending event and the stored flag together decide whether a call logs now, waits or does
 * nothing.
 */
package app.attribution2

import analytics.common.handler.FilteredEventHandlerBase
import analytics2.EventLogger
import android.content.Context
import app.web2app.Web2AppCallbacks as DataSource
import app.web2app.Web2AppData
import analytics.common.event.AnalyticsEvent
import metastore.SharedPrefMetaStore
import java.util.Locale

internal class AppsFlyerSourceLogger(
    context: Context,
    private val logger: EventLogger,
) : FilteredEventHandlerBase<AppsFlyerSourceEvent>(), DataSource.DataListener {

    private val prefs =
        context.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE)

    private val dataSource: DataSource = SharedPrefMetaStore(context)

    private var cachedData: Web2AppData? = null
    /**
     * Only one event waits at a time, so a later event that also finds no data replaces the
     * earlier one.
     */
    private var pendingEvent: AppsFlyerSourceEvent? = null

    init {
        // Registering in init means data delivered after construction can release an event that is
        // already waiting.
        dataSource.addListener(this)
    }

    override fun onFilteredEvent(event: AppsFlyerSourceEvent) {
        // Once the flag is stored, events return here without reading or caching any data.
        if (isSourceLogged()) return

        // Uses the cached data first; otherwise it reads from the data source and caches the
        // result, even when that result is null.
        val data = cachedData ?: dataSource.webAppData.also { cachedData = it }
        if (data == null) {
            pendingEvent = event
            return
        }

        logSource(event, data)
        setSourceLogged(true)
    }

    override fun onData(data: Web2AppData) {
        cachedData = data
        // An event is pending only if it arrived unlogged and without data, so it is logged here,
        // the flag is set and the slot is cleared.
        pendingEvent?.let {
            logSource(it, data)
            setSourceLogged(true)
            pendingEvent = null
        }
    }

    fun logSource(event: AppsFlyerSourceEvent, web2AppData: Web2AppData) {
        // Fields from the data are passed through as they are, and the event's source string is
        // the event name.
        logger.logEvent(
            event.source,
            mapOf(
                TOKEN_KEY to web2AppData.token,
                SOURCE_KEY to web2AppData.mediaSource,
                CAMPAIGN_KEY to web2AppData.campaign,
                COUNTRY_KEY to web2AppData.storeCountry,
                SESSION_KEY to "%d".format(Locale.ENGLISH, event.sessionNumber),
            ),
        )
    }

    /**
     * Passes only AppsFlyerSourceEvent instances on to onFilteredEvent.
     */
    override val filter: (AnalyticsEvent) -> Boolean = SourceEventMatcher

    fun setSourceLogged(value: Boolean) =
        prefs.edit().putBoolean(SOURCE_LOGGED_KEY, value).apply()

    fun isSourceLogged(): Boolean =
        prefs.getBoolean(SOURCE_LOGGED_KEY, false)

    private object SourceEventMatcher : (AnalyticsEvent) -> Boolean {
        override operator fun invoke(event: AnalyticsEvent) = event is AppsFlyerSourceEvent
    }

    companion object {
        private const val SOURCE_LOGGED_KEY = "wasInstallSourceLogged"
        private const val PREFS_KEY = "al_analytics_common_event_appsFlyer_source_prefs"

        private const val SOURCE_KEY = "media_source"
        private const val CAMPAIGN_KEY = "campaign"
        private const val COUNTRY_KEY = "store_country"
        private const val TOKEN_KEY = "web_ua_token"
        private const val SESSION_KEY = "session"
    }
}
