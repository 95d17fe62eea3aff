/*
 * Defines what an ad host provides: an ad unit id, an optional activity and banner attachment.
 */
package app.ads4

import android.app.Activity
import android.view.View

interface ActivityAdHost {
    val adUnitId: String
    val activity: Activity?
    fun attachBanner(layout: View)
}
