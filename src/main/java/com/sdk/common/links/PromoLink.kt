package com.sdk.common.links

/**
 * A promo's link: the promo it belongs to and the address it opens.
 */
object PromoLink {
    class Params(val promoName: String?, val url: String?)
}
