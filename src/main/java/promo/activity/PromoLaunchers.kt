package promo.activity

import android.app.Activity
import promo.BannerPromo
import promo.HtmlPromo

/** Starts the banner promo activity for a result (request code 90). */
object BannerLauncher {
    fun startBannerActivity(activity: Activity, config: BannerPromo, orientation: Int, relatedCampaignId: String) =
        activity.startBannerActivity(config, orientation, relatedCampaignId)
}

/** Starts the HTML promo activity for a result (request code 91). */
object HtmlLauncher {
    fun startHtmlActivity(activity: Activity, config: HtmlPromo, orientation: Int, relatedCampaignId: String) =
        activity.startHtmlActivity(config, orientation, relatedCampaignId)
}
