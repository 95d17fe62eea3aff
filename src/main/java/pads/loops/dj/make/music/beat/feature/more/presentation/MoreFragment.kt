/*
 * Fills the More tab's four rows. The Kodein is the closest one, with this screen as its
 * lifecycle-owner context, while the settings analytics is resolved lazily from the activity
 * context. Privacy settings and contact support go through the view model. The policy and the
 * terms open through the consent controller with this app's legal links, and each tap is tracked
 * before its action. The privacy settings row is made visible when the view model emits.
 */
package pads.loops.dj.make.music.beat.feature.more.presentation

import android.app.Activity
import android.view.View
import androidx.lifecycle.LifecycleOwner
import analytics8.SettingsAnalytics
import app.consent.LegalLinks
import app.gdpr.ConsentController
import app.privacy.PrivacySettingsViewModel
import app.rx.addTo
import org.kodein.di.Kodein
import org.kodein.di.KodeinContext
import org.kodein.di.On
import org.kodein.di.android.x.closestKodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.kodein.di.generic.kcontext
import pads.loops.dj.make.music.beat.R
import pads.loops.dj.make.music.beat.common.entity.LoopMakerAppLegalInfo
import pads.loops.dj.make.music.beat.common.ui.BaseFragment

/**
 * The More tab: privacy settings (shown where a consent law applies), contact support, and the
 * privacy policy and terms of use.
 */
class MoreFragment : BaseFragment<PrivacySettingsViewModel>() {

    override val kodein: Kodein by closestKodein()

    /** The view model and its use cases are scoped to this screen's lifecycle. */
    override val kodeinContext: KodeinContext<*> get() = kcontext<LifecycleOwner>(this)

    override val layoutId: Int = R.layout.fragment_more

    override val viewModel: PrivacySettingsViewModel by instance()

    /** The analyst behind it belongs to the activity. */
    private val settingsAnalytics: SettingsAnalytics by lazy {
        // Lazy because requireActivity throws before the fragment is attached. The lookup happens
        // on the first tracked tap.
        On(kcontext<Activity>(requireActivity())).direct.instance<SettingsAnalytics>()
    }

    /**
     * Built once when the fragment is constructed, from the fixed legal info of this app.
     */
    private val legalLinks = with(LoopMakerAppLegalInfo.Dradario) { LegalLinks(privacyPolicyUrl, termsOfServiceUrl) }

    override fun setupViews(view: View) {
        view.findViewById<View>(R.id.more_privacy_settings)!!.setOnClickListener { viewModel.openPrivacySettings() }
        // The tap is tracked before the support request, and the same order holds for the two
        // legal rows below.
        view.findViewById<View>(R.id.more_contact_us)!!.setOnClickListener {
            settingsAnalytics.trackContactUsTap()
            viewModel.requestContactSupport()
        }
        view.findViewById<View>(R.id.more_privacy_policy)!!.setOnClickListener {
            settingsAnalytics.trackPrivacyPolicyTap()
            ConsentController.showPrivacyPolicy(legalLinks)
        }
        view.findViewById<View>(R.id.more_terms_of_use)!!.setOnClickListener {
            settingsAnalytics.trackTermsOfUseTap()
            ConsentController.showTermsOfUse(legalLinks)
        }
    }

    override fun observeViewModel(viewModel: PrivacySettingsViewModel) {
        // Any emission shows the row, and nothing here hides it again. The view?. lookup skips
        // events that arrive after the view is gone, and addTo ties the subscription to the
        // disposable that is cleared with the view.
        viewModel.events
            .subscribe { view?.findViewById<View>(R.id.more_privacy_settings)?.visibility = View.VISIBLE }
            .addTo(disposable)
    }

    companion object {
        fun newInstance(): MoreFragment = MoreFragment()
    }
}
