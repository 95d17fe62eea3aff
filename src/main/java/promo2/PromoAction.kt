/*
 * Contract for a promo action shown in an Activity, given a close callback.
 */
package promo2

import android.app.Activity

interface PromoAction {
    fun show(activity: Activity, closePromo: () -> Unit)
}
