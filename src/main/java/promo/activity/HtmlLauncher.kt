/*
 * Starts the HTML promo screen for a result, passing the campaign id, content URL, load timeout
 * and orientation as extras.
 */
package promo.activity

import android.app.Activity
import android.content.Intent
import com.dradario.custompromos.promos.activities.HtmlActivity
import promo.HtmlPromo

fun Activity.startHtmlActivity(config: HtmlPromo, orientation: Int, relatedCampaignId: String) {
    val intent = Intent(this, HtmlActivity::class.java).apply {
        putExtra("campaignId", relatedCampaignId)
        putExtra("htmlUrl", config.contentUrl)
        putExtra("timeoutSeconds", config.loadTimeoutSeconds)
        putExtra("orientation", orientation)
    }

    // Request code 91 keeps HTML results apart from banner results, which use 90.
    startActivityForResult(intent, 91)
}
