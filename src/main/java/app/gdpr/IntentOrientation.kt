/*
 * Carries a fixed screen orientation to a consent activity through an intent extra. The Intent
 * extension writes the extra only for DefinedOrientation, and the Activity extension applies it
 * only when the extra is present. With the default orientation, requestedOrientation is left
 * untouched.
 */
package app.gdpr

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

fun Intent.putConsentScreenOrientation(screenOrientation: ScreenOrientation): Intent {
    if(screenOrientation is ScreenOrientation.DefinedOrientation) {
        putExtra(CONSENT_SCREEN_ORIENTATION_KEY, screenOrientation.activityOrientation)
    }
    return this
}

fun Activity.setConsentScreenOrientation(){
    val extras = intent.extras
    if (extras != null && extras.containsKey(CONSENT_SCREEN_ORIENTATION_KEY)) {
        requestedOrientation =
            intent.getIntExtra(CONSENT_SCREEN_ORIENTATION_KEY, SCREEN_ORIENTATION_UNSPECIFIED)
    }
}

private const val CONSENT_SCREEN_ORIENTATION_KEY: String = "EXTRA_CONSENT_SCREEN_ORIENTATION"
