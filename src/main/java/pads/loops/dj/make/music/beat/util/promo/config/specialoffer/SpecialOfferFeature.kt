/*
 * Holds special-offer promo settings mapped from the JSON fields named by JsonKey. It reports
 * FEATURE_KEY as its Keyed key.
 */
package pads.loops.dj.make.music.beat.util.promo.config.specialoffer

import app.promos.Keyed
import annotations.JsonKey
import annotations.JsonOptional

class SpecialOfferFeature(
    @field:JsonKey("enabled") var enabled: Boolean = false,
    @field:JsonKey("title") var title: String = "",
    @field:JsonKey("subTitle") var subTitle: String = "",
    @field:JsonKey("buttonText") var buttonText: String = "",
    @field:JsonKey("priceText") var priceText: String = "",
    @field:JsonKey("policyText") var policyText: String = "",
    @field:JsonKey("productId") @field:JsonOptional var productId: String = ""
) : Keyed {

    override val key: String = FEATURE_KEY

    companion object {
        const val FEATURE_KEY = "specialOffer"
    }
}
