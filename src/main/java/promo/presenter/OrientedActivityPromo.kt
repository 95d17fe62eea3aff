/*
 * Launches the banner activity with the config, the orientation mapped for the host and the
 * campaign id. super.show runs first so result tracking is registered before the launch. Results
 * count only for request code 90.
 */
package promo.presenter

import android.app.Activity
import app.utils.mapOrientation
import promo.activity.BannerLauncher
import promo.BannerPromo
import screen.ScreenOrientation

internal open class OrientedActivityPromo(
    config: BannerPromo,
    private val orientation: ScreenOrientation,
    relatedCampaignId: String,
) : ActivityPromo<BannerPromo>(config, relatedCampaignId) {

    override fun getRequestCode(): Int = REQUEST_CODE

    override fun show(activity: Activity) {
        super.show(activity)
        BannerLauncher.startBannerActivity(
            activity,
            config,
            activity.mapOrientation(orientation),
            relatedCampaignId
        )
    }

    private companion object {
        private const val REQUEST_CODE = 90
    }
}
