/*
 * Wraps a campaign name string; PromoEnabledChecker builds it from a CustomPromo.
 */
package promo.rewarded

class PromoName(val promoName: String) {
    companion object
}
