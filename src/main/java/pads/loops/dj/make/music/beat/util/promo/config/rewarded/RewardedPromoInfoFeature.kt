/*
 * Holds a price text, empty by default, set through a mutable property rather than the
 * constructor, keyed by KEY.
 */
package pads.loops.dj.make.music.beat.util.promo.config.rewarded

import annotations.JsonOptional
import annotations.JsonKey
import app.promos.Keyed

class RewardedPromoInfoFeature: Keyed {
    override val key: String = KEY

    @JsonKey("price_text")
    @JsonOptional
    var priceText = ""

    companion object {
        const val KEY = "rewarded_promo_info"
    }
}
