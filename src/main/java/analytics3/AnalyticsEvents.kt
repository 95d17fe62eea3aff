/*
 * Sends two analytics events through the Analyst: a bare banner-click event and a preset-selection
 * event that carries the pack name.
 */
package analytics3

import analytics.Analyst

class AnalyticsEvents(
    private val analyst: Analyst
) {

    fun trackMultisubsBannerClicked() {
        analyst.logBareEvent("multisubs_banner_clicked")
    }

    fun trackPackPresetSelected(samplePack: String) {
        val args = mapOf("pack_name" to samplePack)
        analyst.logEvent("pack_screen_select_preset", args)
    }
}
