/*
 * Subclasses are started through intent, which stores a theme id and the consent orientation. The
 * shared onCreate reads both back for every subclass before that subclass sets its own layout.
 */
package com.dradario.gdpr.android.confirmation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.gdpr.ScreenOrientation
import app.gdpr.putConsentScreenOrientation
import app.gdpr.setConsentScreenOrientation
import pads.loops.dj.make.music.beat.R

/**
 * Base of the consent SDK's own screens, which open over the app's activity. They take the theme
 * and orientation the caller passed.
 */
abstract class ConfirmationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it applies when the window is created.
        // The consent theme is the fallback when the extra is missing.
        setTheme(intent.getIntExtra(EXTRA_THEME, R.style.Theme_Al_gdpr_ConsentAppTheme))
        super.onCreate(savedInstanceState)
        setConsentScreenOrientation()
    }

    companion object {
        private const val EXTRA_THEME = "extra_theme"

        internal fun intent(
            context: Context,
            activityClass: Class<out ConfirmationActivity>,
            themeResId: Int,
            screenOrientation: ScreenOrientation
        ): Intent = Intent(context, activityClass)
            .putExtra(EXTRA_THEME, themeResId)
            .putConsentScreenOrientation(screenOrientation)
    }
}
