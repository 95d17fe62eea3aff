/*
 * Supplies the special-offer product id and display data as single-value Rx streams.
 */
package specialoffer

import io.reactivex.Single
import pads.loops.dj.make.music.beat.common.entity.SpecialOfferData

interface SpecialOfferSource {

    fun getProductIds(): Single<String>

    fun getSpecialOffers(): Single<SpecialOfferData>
}
