/*
 * Launches the HTML activity with the config, the orientation mapped for the host and the campaign
 * id. super.show runs first so result tracking is registered before the launch. Results count only
 * for request code 91.
 */
package promo.presenter

import android.app.Activity
import app.utils.mapOrientation
import promo.activity.HtmlLauncher
import promo.HtmlPromo
import screen.ScreenOrientation

internal class OrientedFullscreenPromo(
    config: HtmlPromo,
    private val orientation: ScreenOrientation,
    relatedCampaignId: String,
) : ActivityPromo<HtmlPromo>(config, relatedCampaignId) {
    override fun getRequestCode(): Int = REQUEST_CODE

    override fun show(activity: Activity) {
        super.show(activity)
        HtmlLauncher.startHtmlActivity(
            activity,
            config,
            activity.mapOrientation(orientation),
            relatedCampaignId
        )
    }

    private companion object {
        private const val REQUEST_CODE = 91
    }
}
