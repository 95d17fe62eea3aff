package com.sdk.promos.util

import android.app.Activity
import app.utils.setFullscreen
import app.utils.setImmersiveMode

/**
 * Full-screen promo windows, as the app's own promo screens have them.
 */
object ScreenUtils {

    @JvmStatic
    fun applyFullscreen(activity: Activity) = activity.setFullscreen()

    @JvmStatic
    fun hideSystemBars(activity: Activity) = activity.setImmersiveMode()
}
