/*
 * Sorts PromoAction values into closing and showing events.
 */
package app.promo5

import app.promo4.PromoAction

/**
 * Both closed and failed-to-show count as closing.
 */
val PromoAction.isPromoCloseAction : Boolean
    get() = this in listOf(
        PromoAction.PROMO_CLOSED,
        PromoAction.PROMO_FAILED_TO_SHOW
    )

internal val PromoAction.isPromoShowAction : Boolean
    get() = this == PromoAction.PROMO_IMPRESSION
