package com.dradario.support

import android.app.Activity
import app.gdpr.ui.hideUi

/**
 * Keeps support screens full screen like the rest of the app: the system bars are hidden when the
 * screen opens and again whenever it gets the focus back.
 */
object SupportHelper {

    fun setup(activity: Activity) {
        activity.window.hideUi()
    }

    fun onFocusChanged(activity: Activity, hasFocus: Boolean) {
        if (hasFocus) activity.window.hideUi()
    }
}
