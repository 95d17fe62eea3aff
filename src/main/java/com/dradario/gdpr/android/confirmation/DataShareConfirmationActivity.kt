package com.dradario.gdpr.android.confirmation

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.gdpr.ConsentController
import app.gdpr.ScreenOrientation
import pads.loops.dj.make.music.beat.R

/**
 * Asks the user to confirm a choice that refuses some data sharing. Confirming applies the
 * pending choice; going back leaves it unapplied.
 */
class DataShareConfirmationActivity : ConfirmationActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.al_gdpr_activity_confirmation)
        requireViewById<View>(R.id.al_gdpr_btn_confirm).setOnClickListener {
            ConsentController.showConsentNow()
            finish()
        }
        requireViewById<View>(R.id.al_gdpr_btn_back).setOnClickListener { finish() }
    }

    companion object {
        fun start(activity: Activity, themeResId: Int, screenOrientation: ScreenOrientation) {
            activity.startActivity(intent(activity, DataShareConfirmationActivity::class.java, themeResId, screenOrientation))
        }
    }
}
