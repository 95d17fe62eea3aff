/*
 * Lists the promo lifecycle events that PromoTracker passes to dispatch.
 */
package app.promo4

enum class PromoAction {
    PROMO_IMPRESSION, PROMO_CLICKED, PROMO_CANCELED, PROMO_CLOSED,
    PROMO_FAILED_TO_SHOW, PROMO_PRECACHE
}
