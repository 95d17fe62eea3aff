/*
 * Extension helpers for activity window setup, orientation mapping, opening view intents and
 * checking intent extras. Both window helpers first call isActivityGone, so they return early for
 * a null, finishing or destroyed activity, which makes the later non-null assertions hold.
 */
package app.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.view.View
import android.view.Window
import android.view.WindowManager
import orientation.ScreenOrientation

fun Activity?.setImmersiveMode() {
    if (isActivityGone()) {
        return
    }
    val flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    this!!.window?.decorView?.systemUiVisibility = flags
}

fun Activity?.setFullscreen() {
    if (isActivityGone()) {
        return
    }
    // requestWindowFeature must run before the content view is set, so call setFullscreen early in
    // activity creation.
    this!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
    val window = this!!.window
    if (window != null) {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
    }
}

fun Activity?.isActivityGone(): Boolean {
    return if (this == null) {
        true
    } else isFinishing || isDestroyed
}

/**
 * PORTRAIT and LANDSCAPE map to sensor variants that can rotate 180 degrees. Any other value locks
 * the orientation the device has now: a landscape configuration gives
 * SCREEN_ORIENTATION_LANDSCAPE, and an undefined one gives UNSPECIFIED.
 */
fun Context.mapOrientation(promoOrientation: ScreenOrientation): Int {
    return when (promoOrientation) {
        ScreenOrientation.PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        ScreenOrientation.LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        else -> when (resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            Configuration.ORIENTATION_PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }
}

fun Activity.openViewUri(uri: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(uri)
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }
}

/**
 * Checks every key instead of stopping at the first miss, so onParamNotFound hears about each
 * absent key. A null intent reports all keys and returns false, while an empty array returns true.
 */
fun Intent?.hasAllExtras(paramKeys: Array<String>, onParamNotFound: (String) -> Unit): Boolean {
    var result = true
    for (paramKey in paramKeys) {
        val found = this?.hasExtra(paramKey).isTrue()
        if (!found) {
            onParamNotFound(paramKey)
        }
        result = result && found
    }
    return result
}
