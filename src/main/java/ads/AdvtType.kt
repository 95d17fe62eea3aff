/*
 * Defines the three ad formats with their string names. Both interstitial and rewarded count as
 * fullscreen, but only INTERSTITIAL counts as interstitial.
 */
package ads

enum class AdvtType(val typeName: String) {
    BANNER("banner"),
    REWARDED_VIDEO("rewarded"),
    INTERSTITIAL("interstitial");

    fun isFullscreen(): Boolean {
        return this == AdvtType.INTERSTITIAL || this == AdvtType.REWARDED_VIDEO
    }

    fun isInterstitial(): Boolean {
        return this == AdvtType.INTERSTITIAL
    }
}
