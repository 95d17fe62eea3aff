/*
 * Promo action that does nothing but close the promo.
 */
package promo2

import android.app.Activity

class CloseOnlyPromoAction : PromoAction {
    override fun show(activity: Activity, closePromo: () -> Unit) {
        closePromo()
    }
}
