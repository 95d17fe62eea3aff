/*
 * Holds the offerwall on/off flag under the "offerwall" key; it is off unless the config sets it.
 */
package pads.loops.dj.make.music.beat.util.promo.config.offerwall.feature

import annotations.JsonKey
import app.promos.Keyed

class OfferwallFeature(
    @JsonKey("enabled") var enabled: Boolean = false,
) : Keyed {

    override val key: String = KEY

    companion object {
        const val KEY = "offerwall"
    }
}
