package app.promo.limit

import app.promo4.PromoAction

internal interface PromoHandler {
    fun recordAction()

    fun isLimitReached(): Boolean

    val targetPromoActionType: PromoAction

    fun resetIfLimitReached()
}
