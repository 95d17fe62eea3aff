/*
 * Stores the user's consent choices in a private SharedPreferences file and exposes them as
 * properties. Each getter reads its key with a default, and each setter writes at once through
 * commit(). Advertising and analytics collection default to enabled, the consent flow to not
 * completed, and the consent type to DialogType.NONE. Each write is a separate commit, so a change
 * to several fields is not atomic.
 */
package consent

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import app.consent.DialogType

class GdprSettings(context: Context) {
    /**
     * Opened in MODE_PRIVATE under one fixed name, so every GdprSettings instance reads and writes
     * the same file.
     */
    private val preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    var isAdvertisingCollectDataEnabled: Boolean
        get() = preferences.getBoolean(ADVERTISING_COLLECT_DATA_ENABLED_KEY, true)
        set(enabled) {
            preferences.commitBoolean(ADVERTISING_COLLECT_DATA_ENABLED_KEY, enabled)
        }

    var isAnalyticsCollectDataEnabled: Boolean
        get() = preferences.getBoolean(ANALYTICS_COLLECT_DATA_ENABLED_KEY, true)
        set(enabled) {
            preferences.commitBoolean(ANALYTICS_COLLECT_DATA_ENABLED_KEY, enabled)
        }

    /**
     * Stored as an Int code, and a missing key yields NONE's code. Mapping any other stored code
     * back to a value is left to DialogType.fromCode.
     */
    var consentType: DialogType
        get() = DialogType.fromCode(preferences.getInt(CONSENT_TYPE_KEY, DialogType.NONE.code))
        set(type) {
            preferences.commitInt(CONSENT_TYPE_KEY, type.code)
        }

    var isConsentFlowCompleted: Boolean
        get() = preferences.getBoolean(WAS_CONSENT_FLOW_COMPLETED_KEY, false)
        set(completed) {
            preferences.commitBoolean(WAS_CONSENT_FLOW_COMPLETED_KEY, completed)
        }

    /**
     * Write-only here: no getter in this class reads WAS_GDPR_DIALOG_SHOWN_KEY.
     */
    fun setGdprDialogShown(shown: Boolean) {
        preferences.commitBoolean(WAS_GDPR_DIALOG_SHOWN_KEY, shown)
    }

    /**
     * commit() writes to disk on the calling thread before it returns, so a setter called from the
     * main thread waits on that I/O.
     */
    @SuppressLint("ApplySharedPref")
    private fun SharedPreferences.commitBoolean(key: String, value: Boolean) {
        val editor = edit()
        editor.putBoolean(key, value)
        editor.commit()
    }

    @SuppressLint("ApplySharedPref")
    private fun SharedPreferences.commitInt(key: String, value: Int) {
        val editor = edit()
        editor.putInt(key, value)
        editor.commit()
    }

    /**
     * These key strings are what gets saved on disk, so renaming one makes earlier saved values
     * unreadable and its getter falls back to the default.
     */
    private companion object {

        const val NAME = "GdprSettingsHolder"

        const val WAS_GDPR_DIALOG_SHOWN_KEY = "WAS_GDPR_DIALOG_SHOWN_KEY"

        const val ADVERTISING_COLLECT_DATA_ENABLED_KEY = "ADVERTISING_COLLECT_DATA_ENABLED_KEY"

        const val ANALYTICS_COLLECT_DATA_ENABLED_KEY = "ANALYTICS_COLLECT_DATA_ENABLED_KEY"

        const val CONSENT_TYPE_KEY = "CONSENT_TYPE_KEY"

        const val WAS_CONSENT_FLOW_COMPLETED_KEY = "WAS_CONSENT_FLOW_COMPLETED_KEY"

    }
}
