package com.dradario.gdpr.android.confirmation

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.gdpr.ConsentController
import app.gdpr.ScreenOrientation
import pads.loops.dj.make.music.beat.R

/**
 * The privacy settings as opened from the app's settings, with a button that asks the app to
 * contact support (the consent listeners' onReset).
 */
class PrivacySettingsWithContactActivity : PrivacySettingsActivity() {

    override val fromPopup: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireViewById<View>(R.id.al_gdpr_btn_contact).apply {
            visibility = View.VISIBLE
            setOnClickListener { ConsentController.notifyListeners() }
        }
    }

    companion object {
        fun start(activity: Activity, themeResId: Int, screenOrientation: ScreenOrientation) {
            activity.startActivity(intent(activity, PrivacySettingsWithContactActivity::class.java, themeResId, screenOrientation))
        }
    }
}
