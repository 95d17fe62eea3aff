/*
 * Passes one fixed event name per tab to the injected Analyst's logBareEvent, with no parameters.
 */
package app.beltevik

import analytics.Analyst

class BelteVik(private val analyst: Analyst) {

    fun logPacksTab() {
        analyst.logBareEvent("tab_packs")
    }

    fun logMyMusicTab() {
        analyst.logBareEvent("tab_my_music")
    }

    fun logMoreTab() {
        analyst.logBareEvent("tab_more")
    }

}
