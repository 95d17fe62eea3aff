/*
 * Builds one settings row per consent type from the controller's stored choices and privacy links.
 * On save, it passes the dialog type, the popup flag and both switch states to the controller. The
 * screen closes after saving only when both switches are on; otherwise it stays under whatever the
 * controller shows next.
 */
package com.dradario.gdpr.android.confirmation

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import app.consent.settings.ConsentSettingsItem
import app.gdpr.ConsentController
import app.gdpr.ScreenOrientation
import pads.loops.dj.make.music.beat.R

/**
 * The advertising and analytics switches with their partners' links. Saving hands the choice to
 * the consent controller, which asks for confirmation when something is switched off.
 */
open class PrivacySettingsActivity : ConfirmationActivity() {

    /**
     * Opened from the consent dialog (popup), not from the app's settings.
     */
    protected open val fromPopup: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.al_gdpr_activity_settings)
        // Read once per onCreate, so each row starts from the choice stored when the screen
        // opened.
        val storage = ConsentController.getConsentStorage()
        val privacyParams = ConsentController.getPrivacyParams()
        val items = requireViewById<LinearLayout>(R.id.al_gdpr_ll_items)
        val advertising = ConsentSettingsItem(this).apply {
            bind(ConsentSettingsItem.ConsentType.ADVERTISING, privacyParams.advtLinks, storage.isAdvertisingCollectDataEnabled)
        }
        val analytics = ConsentSettingsItem(this).apply {
            bind(ConsentSettingsItem.ConsentType.ANALYTICS, privacyParams.analyticsLinks, storage.isAnalyticsCollectDataEnabled)
        }
        items.addView(advertising)
        items.addView(analytics)
        // The switch states are read when the button is tapped, not when the rows were bound.
        // fromPopup is the subclass's value when overridden.
        requireViewById<View>(R.id.al_gdpr_btn_save).setOnClickListener {
            ConsentController.saveSettings(
                ConsentController.getDialogType(),
                fromPopup,
                advertising.checked,
                analytics.checked
            )
            // With both switches on, nothing is refused, so the screen finishes at once. With
            // advertising off and analytics on, for example, it stays open.
            if (advertising.checked && analytics.checked) finish()
        }
    }

    /**
     * Starts the plain settings screen, where fromPopup is true.
     * PrivacySettingsWithContactActivity has its own start.
     */
    companion object {
        fun start(activity: Activity, themeResId: Int, screenOrientation: ScreenOrientation) {
            activity.startActivity(intent(activity, PrivacySettingsActivity::class.java, themeResId, screenOrientation))
        }
    }
}
