/*
 * Pairs a drawable icon resource with the link string the offerwall uses for one app.
 */
package offerwall

import androidx.annotation.DrawableRes

class OfferwallApp(
    @DrawableRes val iconResId: Int,
    val packageName: String
)
