/*
 * Opens the URL only when one is given, then always closes the promo.
 */
package promo2

import android.app.Activity
import app.utils.openViewUri

class NullableUrlPromoAction(private val url: String?) : PromoAction {
    override fun show(activity: Activity, closePromo: () -> Unit) {
        url?.let { activity.openViewUri(it) }
        closePromo()
    }
}
