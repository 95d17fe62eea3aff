package app.analytics.popup

import analytics.Analyst

/**
 * Logs the recording on the pads screen: its start and stop, and the button tapped on the save
 * popup that follows, each with the pack's name.
 */
class PopupAnalytics(private val analyst: Analyst) {

    enum class Action(val value: String) {
        SAVE("save"),
        CANCEL("close")
    }

    fun logStart(samplePack: String) {
        analyst.logEvent("loops&pads_start_record", mapOf("pack_name" to samplePack))
    }

    fun logStop(samplePack: String) {
        analyst.logEvent("loops&pads_stop_record", mapOf("pack_name" to samplePack))
    }

    fun logAction(action: Action, samplePack: String) {
        analyst.logEvent("loops&pads_save_record_popup_${action.value}", mapOf("pack_name" to samplePack))
    }
}
