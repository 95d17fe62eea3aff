package app.promo5

import app.promo4.PromoAction

/** The impression is what opens a promo: its presenter shows it then. */
val PromoAction.isOpenAction: Boolean
    get() = this == PromoAction.PROMO_IMPRESSION

fun PromoAction.isShowAction(): Boolean = isPromoShowAction

fun PromoAction.isDismissAction(): Boolean = isPromoCloseAction
