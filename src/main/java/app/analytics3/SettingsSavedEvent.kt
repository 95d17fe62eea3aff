/*
 * Builds a settings-saved event for a CCPA or GDPR dialog, reporting the source and the
 * advertising and analytics toggle states as on or off.
 */
package app.analytics3

import app.analytics3.AnalyticsTracker.DialogSource
import app.consent.DialogType

class SettingsSavedEvent(
    dialogType: DialogType,
    fromPopup: Boolean,
    advtEnabled: Boolean,
    analyticsEnabled: Boolean
) : AnalyticsEvent {

    private val eventName: String = when (dialogType) {
        DialogType.CCPA -> "ccpa_settings_saved"
        DialogType.GDPR -> "gdpr_settings_saved"
        // Construction fails for NONE or UNDEFINED, so callers must check the dialog type before
        // creating this event.
        DialogType.NONE, DialogType.UNDEFINED -> throw IllegalStateException("Wrong dialog type: [$dialogType]. " +
                "SettingsSavedEvent should be logged only for CCPA or GDPR dialog types")
    }

    /**
     * For example, fromPopup = true with advtEnabled = false gives source popup and advertising
     * off.
     */
    private val params = mapOf(
        "source" to DialogSource.getSourceName(if (fromPopup) DialogSource.POPUP else DialogSource.SETTINGS),
        "advertising" to advtEnabled.toToggleText(),
        "analytics" to analyticsEnabled.toToggleText()
    )

    override fun getName(): String = eventName

    override fun getParams(): Map<String, String> = params

    fun Boolean.toToggleText() = if (this) "on" else "off"
}
