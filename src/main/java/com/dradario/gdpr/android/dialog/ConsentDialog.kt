/*
 * Shows the consent prompt as a dialog fragment. The companion's show adds it under a fixed tag.
 * onCreate reads the arguments bundle to choose the theme and whether the dialog can be cancelled.
 * onViewCreated fills in the title, the message, the two legal links and the two buttons. Every
 * action is passed to ConsentController, and no button here dismisses the dialog itself.
 */
package com.dradario.gdpr.android.dialog

import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.consent.ConsentMode
import app.consent.DialogType
import app.gdpr.ConsentController
import app.gdpr.ui.GdprDialogArgs
import app.gdpr.ui.addClickableSpan
import pads.loops.dj.make.music.beat.R

/**
 * The consent prompt: a GDPR or CCPA text with links to the legal pages, "accept all" and
 * "manage settings". In strict mode it can only be left through those buttons.
 */
class ConsentDialog : DialogFragment() {

    /**
     * Parsed on first use from the bundle that show puts in place. requireArguments throws if the
     * fragment was created without arguments, so the dialog is meant to be opened through show.
     */
    private val args: GdprDialogArgs by lazy { GdprDialogArgs.fromBundle(requireArguments()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_TITLE removes the window's own title, because the layout carries a title view
        // of its own. The theme comes from the arguments.
        setStyle(STYLE_NO_TITLE, args.themeResId)
        // Only LIGHT mode lets the back key or a tap outside cancel the dialog. In every other
        // mode the dialog stays open until one of its buttons acts.
        isCancelable = args.accessMode == ConsentMode.LIGHT
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.al_gdpr_dialog_consent, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ccpa = args.dialogType == DialogType.CCPA
        // Custom params take precedence over the built-in strings. Without them, the dialog type
        // selects the CCPA or the GDPR title.
        view.requireViewById<TextView>(R.id.al_gdpr_tv_title).text = args.customDialogParams?.title
            ?: getString(if (ccpa) R.string.al_gdpr_ccpa_title else R.string.al_gdpr_gdpr_title)
        // The GDPR message is formatted with the app name and the minimum age, which is 0 when the
        // arguments carry none. The CCPA message takes only the app name.
        view.requireViewById<TextView>(R.id.al_gdpr_tv_message).text = args.customDialogParams?.message
            ?: if (ccpa) getString(R.string.al_gdpr_ccpa_message, args.appName)
            else getString(R.string.al_gdpr_gdpr_message, args.appName, args.age ?: 0)

        val privacyPolicy = getString(R.string.gdpr_privacy_policy)
        val termsOfUse = getString(R.string.gdpr_terms_of_use)
        // Both link texts go into one TextView, separated by two spaces. Each span opens its own
        // legal page and passes along the app's legal info.
        val links = SpannableStringBuilder()
            .append(SpannableString(privacyPolicy).addClickableSpan(view.context, privacyPolicy) {
                ConsentController.showPrivacyPolicy(args.appLegalInfo)
            })
            .append("  ")
            .append(SpannableString(termsOfUse).addClickableSpan(view.context, termsOfUse) {
                ConsentController.showTermsOfUse(args.appLegalInfo)
            })
        view.requireViewById<TextView>(R.id.al_gdpr_tv_links).apply {
            // Without LinkMovementMethod, taps would not reach the clickable spans.
            movementMethod = LinkMovementMethod.getInstance()
            text = links
        }
        view.requireViewById<View>(R.id.al_gdpr_btn_accept).setOnClickListener { ConsentController.acceptAllConsents() }
        view.requireViewById<View>(R.id.al_gdpr_btn_manage).setOnClickListener { ConsentController.showPopup() }
    }

    companion object {
        private const val TAG = "al_gdpr_consent_dialog"

        /**
         * Shows the dialog on the activity unless one is already there.
         */
        internal fun show(activity: FragmentActivity, args: GdprDialogArgs) {
            val fragmentManager = activity.supportFragmentManager
            // The tag check stops a second call from stacking another dialog while one is already
            // attached. commitAllowingStateLoss lets the add go through after the activity has
            // saved its state, but the add may then be lost on restore.
            if (fragmentManager.findFragmentByTag(TAG) == null) {
                val dialog = ConsentDialog().apply { arguments = args.toBundle() }
                fragmentManager.beginTransaction().add(dialog, TAG).commitAllowingStateLoss()
            }
        }
    }
}
