/*
 * Drops events and event parameters that the app's fetched settings mark as deprecated. enable()
 * sets the flag and loads the rules; until then both filter methods return without touching their
 * input. loadRules fills two shared collections from the settings JSON: a per-event list of
 * deprecated parameter names, and a set of event names to discard entirely. stripDeprecatedParams
 * edits a parameter map in place, and removeDeprecatedEvents edits an event list in place.
 */
package analytics.deprecated

import com.facebook.appevents.AppEvent
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.Utility
import com.facebook.FacebookSdk
import org.json.JSONObject

object DeprecatedEventFilter {
    // Deprecated parameters of one event
    private class DeprecatedRule(
        val eventName: String,
        var deprecateParams: List<String>
    )

    private var enabled = false
    private val rules = mutableListOf<DeprecatedRule>()
    private val deprecatedEvents = mutableSetOf<String>()

    @JvmStatic
    fun enable() {
        enabled = true
        loadRules()
    }

    @JvmStatic
    fun stripDeprecatedParams(parameters: MutableMap<String, String>, eventName: String) {
        if (!enabled) return

        // Keys and rules are copied first, so removing entries from the map does not disturb the
        // loop and later changes to rules do not affect it.
        val keysList = parameters.keys.toList()
        val rulesList = rules.toList()
        for (rule in rulesList) {
            if (rule.eventName == eventName) {
                keysList.forEach { paramName ->
                    if (rule.deprecateParams.contains(paramName)) {
                        parameters.remove(paramName)
                    }
                }
            }
        }
    }

    @JvmStatic
    fun removeDeprecatedEvents(events: MutableList<AppEvent>) {
        if (!enabled) return

        val iterator = events.iterator()
        while (iterator.hasNext()) {
            val event = iterator.next()
            if (deprecatedEvents.contains(event.name)) {
                // Removing through the iterator deletes the event in place without a
                // concurrent-modification error.
                iterator.remove()
            }
        }
    }

    @Synchronized
    internal fun loadRules() {
        try {
            val applicationId = FacebookSdk.getApplicationId()
            val fetchedAppSettings = FetchedAppSettingsManager.queryAppSettings(applicationId, false) ?: return
            val jsonString = fetchedAppSettings.restrictiveDataSetting

            // A missing or empty setting skips the clearing, so rules loaded earlier stay in
            // effect.
            if (!jsonString.isNullOrEmpty()) {
                val jsonObject = JSONObject(jsonString)
                rules.clear()
                deprecatedEvents.clear()

                val keys = jsonObject.keys()
                while (keys.hasNext()) {
                    val eventName = keys.next()
                    // For
                    // {"purchase":{"deprecated_param":["coupon"]},"old":{"is_deprecated_event":true}}
                    // this adds a rule for purchase with [coupon] and puts old in
                    // deprecatedEvents, with no parameter rule for old. getJSONObject throws for a
                    // value that is not an object, which ends the loop in the catch below.
                    val eventObject = jsonObject.getJSONObject(eventName)
                    if (eventObject != null) {
                        if (eventObject.optBoolean("is_deprecated_event")) {
                            deprecatedEvents.add(eventName)
                        } else {
                            val params = eventObject.optJSONArray("deprecated_param")
                            val deprecatedRule = DeprecatedRule(eventName, mutableListOf())
                            if (params != null) {
                                deprecatedRule.deprecateParams = Utility.convertJSONArrayToList(params)
                            }
                            rules.add(deprecatedRule)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Settings that cannot be read or parsed are ignored
        }
    }
}
