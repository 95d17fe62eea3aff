/*
 * Lists the two kinds a PromoTemplate can have: promo or notification.
 */
package promo.template

enum class PromoType2 {
    PROMO,
    NOTIFICATION
}
