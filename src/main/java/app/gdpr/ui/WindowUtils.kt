/*
 * Puts a window into sticky immersive full screen by setting its decor view's system UI flags.
 */
package app.gdpr.ui

import android.view.View
import android.view.Window

internal fun Window.hideUi() {
    val decorView = this.decorView
    decorView.systemUiVisibility = getSystemUiVisibility
}

/**
 * These flags are deprecated on newer Android versions, hence the suppression. Sticky immersive
 * lets bars that were swiped in hide again by themselves.
 */
@Suppress("DEPRECATION")
private val getSystemUiVisibility: Int
    get() = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LOW_PROFILE or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN
