/*
 * Base screen for banner promos: when created, it goes fullscreen and immersive, then locks to
 * sensor landscape or sensor portrait based on the intent's orientation extra.
 */
package promo.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import app.utils.setFullscreen
import app.utils.setImmersiveMode

abstract class BannerActivityBase : PromoActivityBase() {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreen()
        setImmersiveMode()
        applyOrientation()
    }

    private fun applyOrientation() {
        // Setting requestedOrientation asks the system to rotate the activity. For example, an
        // extra of 0 gives sensor landscape and an extra of 1 gives sensor portrait.
        requestedOrientation = resolveOrientation(intent)
    }

    // Only an explicit portrait extra (1) keeps portrait; anything else, missing included, goes landscape
    private fun resolveOrientation(intent: Intent): Int {
        return if (intent.getIntExtra("orientation", -1) != 1) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
    }

}
