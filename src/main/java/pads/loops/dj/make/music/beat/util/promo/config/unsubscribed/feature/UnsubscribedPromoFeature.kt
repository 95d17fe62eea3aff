/*
 * Keyed config for the unsubscribed promo. It maps the product_id JSON field to productId, which
 * is empty by default.
 */
package pads.loops.dj.make.music.beat.util.promo.config.unsubscribed.feature

import app.promos.Keyed
import annotations.JsonKey

class UnsubscribedPromoFeature(
    @field:JsonKey("product_id") var productId: String = ""
) : Keyed {

    override val key: String = KEY

    companion object {
        const val KEY = "unsubscribed_promo"
    }
}
