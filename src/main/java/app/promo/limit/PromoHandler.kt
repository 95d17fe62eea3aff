/*
 * Contract for tracking one promo action type against a limit.
 */
package app.promo.limit

import app.promo4.PromoAction

interface PromoHandler {
    fun recordAction()

    fun isLimitReached(): Boolean

    val targetPromoActionType: PromoAction

    fun resetIfLimitReached()
}
