/*
 * Base for install handlers that track, in a private biInstall preferences file, which event names
 * were already logged, so subclasses can skip them.
 */
package app.install

import analytics.common.event.AnalyticsEvent
import android.content.Context
import android.content.SharedPreferences
import analytics.common.handler.FilteredEventHandler

abstract class InstallPrefsHandler<T : AnalyticsEvent>(context: Context) : FilteredEventHandler<T>() {

    private val prefs: SharedPreferences = context.getSharedPreferences("biInstall", Context.MODE_PRIVATE)

    /**
     * A name never marked reads as false.
     */
    protected fun wasEventLogged(eventName: String): Boolean {
        return prefs.getBoolean(eventName, false)
    }

    protected fun markEventLogged(eventName: String) {
        // apply persists asynchronously.
        prefs.edit().putBoolean(eventName, true).apply()
    }
}
