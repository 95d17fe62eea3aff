/*
 * Starts the banner promo screen for a result, packing the campaign id, creative URL, load timeout
 * and orientation into intent extras.
 */
package promo.activity

import android.app.Activity
import android.content.Intent
import com.dradario.custompromos.promos.activities.BannerActivity
import promo.BannerPromo

fun Activity.startBannerActivity(config: BannerPromo, orientation: Int, relatedCampaignId: String) {
    val intent = Intent(this, BannerActivity::class.java).apply {
        putExtra("campaignId", relatedCampaignId)
        putExtra("imageUrl", config.creativeUrl)
        putExtra("timeoutSeconds", config.loadTimeoutSeconds)
        putExtra("orientation", orientation)
    }
    // Request code 90 lets onActivityResult tell banner results apart from other results.
    startActivityForResult(intent, 90)
}
