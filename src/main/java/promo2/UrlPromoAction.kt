package promo2

import android.app.Activity
import app.utils.ActivityUtils

class UrlPromoAction(private val url: String) : PromoAction {
    override fun show(activity: Activity, closePromo: () -> Unit) {
        // The promo closes right after the URI is handed off, in the same call.
        ActivityUtils.openViewUri(activity, url)
        closePromo()
    }
}
