/*
 * Runs an Advt campaign inside an Activity. display and performLoad first check the Activity, then
 * hand off to the subclass hooks isCampaignAvailable, openCampaign and showCampaign. isAvailable
 * returns the result of isCampaignAvailable.
 */
package ads

import ads.AdvtError.InvalidStateError
import ads.AdvtError.NetworkError
import ads.AdvtError.NoAdsError
import android.app.Activity
import util.isValid

/**
 * Base class for campaigns that are shown in an [Activity].
 */
abstract class ActivityCampaign(
    activity: Activity,
    type: AdvtType,
    val precacheOnClose: Boolean = true
) : Advt(activity, type) {

    /**
     * Opens only on a valid Activity. An invalid one reports NetworkError, and an unavailable
     * campaign reports NoAdsError instead.
     */
    final override fun display(activity: Activity) {
        if (!activity.isValid) {
            notifyFailedToShow(NetworkError); return
        }
        if (isCampaignAvailable()) openCampaign()
        else notifyFailedToShow(NoAdsError)
    }

    abstract fun isCampaignAvailable(): Boolean

    abstract fun openCampaign()

    final override val isAvailable get() = isCampaignAvailable()

    /**
     * Checks the stored activity, not a parameter. A null one reports InvalidStateError and an
     * invalid one reports NetworkError; otherwise params go unchanged to showCampaign.
     */
    final override fun performLoad(params: AdvtParams?) {
        val activity = activity
        if (activity == null) {
            notifyFailedToLoad(InvalidStateError); return
        }
        if (!activity.isValid) {
            notifyFailedToLoad(NetworkError); return
        }
        showCampaign(params)
    }

    abstract fun showCampaign(params: AdvtParams?)
}
