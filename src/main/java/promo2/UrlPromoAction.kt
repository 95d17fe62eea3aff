/*
 * Opens the given URL from the Activity, then closes the promo.
 */
package promo2

import android.app.Activity
import app.utils.openViewUri

class UrlPromoAction(private val url: String) : PromoAction {
    override fun show(activity: Activity, closePromo: () -> Unit) {
        activity.openViewUri(url)
        closePromo()
    }
}
