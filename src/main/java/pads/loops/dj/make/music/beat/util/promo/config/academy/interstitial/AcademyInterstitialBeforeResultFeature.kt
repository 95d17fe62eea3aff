/*
 * Holds one optional flag, false by default, and reports FEATURE_KEY through Keyed.
 */
package pads.loops.dj.make.music.beat.util.promo.config.academy.interstitial

import app.promos.Keyed
import annotations.JsonKey
import annotations.JsonOptional

class AcademyInterstitialBeforeResultFeature(

    @JsonKey("interstitial_before_academy_result_screen")
    @JsonOptional
    var interstitialBeforeAcademyResultScreen: Boolean = false
) : Keyed {

    companion object {
        /**
         * This is the same string as the flag's JSON key.
         */
        const val FEATURE_KEY = "interstitial_before_academy_result_screen"
    }

    override val key: String = FEATURE_KEY

}
