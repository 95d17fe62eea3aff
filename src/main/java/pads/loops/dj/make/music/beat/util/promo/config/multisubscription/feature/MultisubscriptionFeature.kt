package pads.loops.dj.make.music.beat.util.promo.config.multisubscription.feature

import annotations.JsonKey
import app.promos.Keyed

/**
 * Config feature that controls Multisubscription availability.
 *
 * Example:
 * ```
 * "multisubscription": {
 *   "enabled": true
 * }
 * ```
 */
class MultisubscriptionFeature(
    /**
     * Whether the Multisubscription feature is enabled.
     */
    @JsonKey("enabled") var enabled: Boolean = false,
) : Keyed {

    override val key: String = FEATURE_KEY

    companion object {
        /**
         * Matches the "multisubscription" object name in the JSON example. Every instance's key
         * returns this constant.
         */
        const val FEATURE_KEY: String = "multisubscription"
    }
}
