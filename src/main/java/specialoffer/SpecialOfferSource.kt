package specialoffer

import an.w_2
import pads.loops.dj.make.music.beat.common.entity.SpecialOfferData

/**
 * Supplies the special offer's product id and its display data.
 */
interface SpecialOfferSource {

    fun getProductIds(): w_2<String>

    fun getSpecialOffers(): w_2<SpecialOfferData>
}
