/*
 * Holds a single enabled flag, true by default, exposed through Keyed under FEATURE_KEY.
 */
package pads.loops.dj.make.music.beat.util.promo.config.rewarded

import annotations.JsonKey
import app.promos.Keyed

class RewardedPromoFeature(
    @JsonKey("enable") var enabled: Boolean = true
) : Keyed {
    override val key: String = FEATURE_KEY

    companion object {

        const val FEATURE_KEY = "rewarded_pack"
    }
}
