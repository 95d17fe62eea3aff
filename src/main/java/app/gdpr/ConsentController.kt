/*
 * Runs the consent flow for the whole process as a singleton. setup stores the Application,
 * registers lifecycle callbacks that pass each FragmentActivity to the dialog controller, and
 * creates the settings storage. init then resolves the consent type on a background thread. The
 * result is cached and delivered to init listeners, which initialize uses to show the consent
 * dialog once the result arrives. Every user choice ends in updateConsent, which writes storage,
 * notifies consent listeners and marks the flow completed. setup must run before init, initialize
 * or any storage getter, or they throw IllegalStateException.
 */
package app.gdpr

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.annotation.StyleRes
import androidx.fragment.app.FragmentActivity
import app.analytics3.AnalyticsTracker
import app.analytics3.ConsentEvent
import app.analytics3.PrivacySettingsEvent
import app.analytics3.SettingsSavedEvent
import app.consent.ConsentDialogConfig
import app.consent.ConsentLinkProvider
import app.consent.ConsentResolver
import app.consent.DialogType
import app.consent.Environment2 as Environment
import app.consent.LegalLinks
import app.consent.PrivacyParams
import app.events3.EventTracker
import app.gdpr.ui.R
import consent.GdprSettings
import java.util.Collections
import kotlin.concurrent.thread

/**
 * Controller for dealing with GDPR consent in application.
 * To use it, user must follow several steps:
 *   1. to register application call "setup(app: Application)" method in "Application.onCreate()" lifecycle callback;
 *   2. call "initialize" method with params.
 */
object ConsentController {

    /**
     * Written by loadConsent on the background thread and read on the caller's thread in
     * initialize and addInitListener. It stays null until loading finishes.
     */
    @Volatile
    private var latestConsentResult: ConsentDialogConfig? = null

    private var consentManager: ConsentResolver? = null

    private var consentStorage: GdprSettings? = null
    /**
     * Set by init. Every tracking call goes through getConsentScreen, which throws while this is
     * still null.
     */
    private var consentScreen: AnalyticsTracker? = null

    private var privacyParams: PrivacyParams = PrivacyParams(emptyList(), emptyList())

    /**
     * A set, so adding the same listener twice registers it only once.
     */
    private val consentListeners = Collections.synchronizedSet(mutableSetOf<ConsentListener>())
    private val initListeners = Collections.synchronizedSet(mutableSetOf<InitListener>())

    /**
     * The dialog controller is created on the first getConsentDialog call, which can come from a
     * lifecycle callback before init runs.
     */
    private val dialogLazy: Lazy<ConsentDialogController> = lazy { ConsentDialogController() }

    private var application: Application? = null

    /**
     * Holds the save built by saveSettings until runPendingAction runs it. Afterwards it is reset
     * to a no-op, so each save is applied at most once.
     */
    private var pendingAction: () -> Unit = {}

    /**
     * Replaced by initialize. It is used for the popup and the data-share confirmation, while
     * showSettings takes its own theme.
     */
    private var theme: Int = R.style.Theme_Al_gdpr_ConsentAppTheme
    /**
     * The link from this provider goes into the ConsentEvent tracked by acceptAllConsents.
     */
    private var idProvider: ConsentLinkProvider = NullIdProvider()
    private var orientation: ScreenOrientation = ScreenOrientation.DefaultScreenOrientation

    /**
     * Stores the dialog params and shows the consent dialog unless the consent flow is completed.
     */
    fun initialize(params: DialogParams, theme: Int) {
        this.theme = theme
        privacyParams = params.getPrivacyParams()
        if (!getConsentStorage().isConsentFlowCompleted) {
            // Reads the volatile field once, so the null check and the call use the same value.
            val latestConsentResultLocal = latestConsentResult
            if (latestConsentResultLocal != null) {
                getConsentDialog().showConsentDialog(params, latestConsentResultLocal, theme)
            } else {
                // The result is not loaded yet, so the dialog is deferred until loadConsent
                // notifies init listeners.
                addInitListener(object : InitListener {
                    override fun onConsentResult(consentResult: ConsentDialogConfig) {
                        // Told once: a later init, or a NONE type that completed the flow, shows nothing.
                        initListeners.remove(this)
                        // Checks again because the flow may have been completed in the meantime,
                        // for example by a NONE type in loadConsent.
                        if (!getConsentStorage().isConsentFlowCompleted) {
                            getConsentDialog().showConsentDialog(params, consentResult, theme)
                        }
                    }
                })
            }
        }
    }

    fun init(
        consentAnalytics: EventTracker,
        consentEnvironment: Environment,
        idProvider: ConsentLinkProvider
    ) {
        // Requires setup to have stored the Application first.
        if (application == null) throw IllegalStateException("Call ConsentController.init() first")
        consentScreen = AnalyticsTracker(consentAnalytics)
        this@ConsentController.idProvider = idProvider
        // Resolution runs on a new thread, so init listeners get the result on that thread rather
        // than the caller's.
        thread {
            loadConsent(consentEnvironment)
        }
    }

    fun acceptAllConsents() {
        thread { getConsentScreen().track(ConsentEvent(getDialogType(), idProvider.getPrivacyLink())) }
        updateConsent(ads = true, analytics = true)
        getConsentDialog().dismissConsentDialogs()
    }

    /**
     * Applies the choice right away if everything is enabled; otherwise keeps it pending
     * and shows the confirmation dialog.
     */
    fun saveSettings(
        dialogType: DialogType,
        fromPopup: Boolean,
        advertisingEnabled: Boolean,
        analyticsEnabled: Boolean
    ) {
        // Captures the chosen values. Nothing is written or tracked until the action runs.
        pendingAction = {
            updateConsent(advertisingEnabled, analyticsEnabled)
            getConsentScreen().track(
                SettingsSavedEvent(dialogType, fromPopup, advertisingEnabled, analyticsEnabled)
            )
        }
        // Example: ads=true and analytics=false opens the confirmation, and storage stays
        // unchanged until runPendingAction or showConsentNow runs the saved action.
        if (advertisingEnabled && analyticsEnabled) {
            runPendingAction()
            getConsentDialog().dismissConsentDialogs()
        } else {
            getConsentDialog().openDataShareConfirmation(theme, orientation)
        }
    }

    fun addConsentListener(listener: ConsentListener, getInitState: Boolean = true) {
        consentListeners.add(listener)
        // When true, the new listener immediately gets the stored values. This needs setup to have
        // run.
        if (getInitState) {
            listener.onAdvertisingChanged(getConsentStorage().isAdvertisingCollectDataEnabled)
            listener.onAnalyticsChanged(getConsentStorage().isAnalyticsCollectDataEnabled)
            listener.onCompleted(getConsentStorage().isConsentFlowCompleted)
        }
    }

    fun addInitListener(listener: InitListener) {
        initListeners.add(listener)
        // If the result is already loaded, the listener is called at once on the caller's thread.
        latestConsentResult?.let { listener.onConsentResult(it) }
    }

    fun isAnalyticsEnabled() = getConsentStorage().isAnalyticsCollectDataEnabled

    fun removeConsentListener(listener: ConsentListener) {
        consentListeners.remove(listener)
    }

    private fun getConsentScreen() =
        checkNotNull(consentScreen) { "Call ConsentController.startConsentCheck() first" }

    fun getConsentStorage(): GdprSettings {
        check(consentStorage != null) { "Call ConsentController.init() first" }
        return checkNotNull(consentStorage)
    }

    fun getDialogType(): DialogType = getConsentStorage().consentType

    fun getPrivacyParams(): PrivacyParams = privacyParams

    internal fun getConsentDialog(): ConsentDialogController = dialogLazy.value

    fun setup(app: Application, orientation: ScreenOrientation = ScreenOrientation.DefaultScreenOrientation) {
        application = app
        this.orientation = orientation
        // Both created and resumed pass the activity to the dialog controller, so it hears about
        // an activity when it is created and again each time it returns to the foreground.
        app.registerActivityLifecycleCallbacks(object : ActivityLifecycleAdapter() {

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (activity is FragmentActivity) getConsentDialog().trackActivity(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (activity is FragmentActivity) getConsentDialog().onActivityDestroyed(activity)
            }

            override fun onActivityResumed(activity: Activity) {
                if (activity is FragmentActivity) getConsentDialog().trackActivity(activity)
            }
        })
        // Until this line runs, getConsentStorage throws.
        consentStorage = GdprSettings(app)
    }

    private fun loadConsent(consentEnvironment: Environment) {
        val manager = ConsentResolver()
        val consentResult: ConsentDialogConfig =
            if (getConsentStorage().isConsentFlowCompleted) {
                ConsentDialogConfig(getConsentStorage().consentType)
            } else {
                manager
                    .resolveConsent(consentEnvironment)
                    .also {
                        getConsentStorage().consentType = it.dialogType
                        // NONE means no dialog is needed: both consents are enabled and the flow
                        // is marked completed. As a result, the deferred dialog in initialize sees
                        // a completed flow and shows nothing.
                        if (it.dialogType == DialogType.NONE) {
                            updateConsent(ads = true, analytics = true)
                        }
                    }
            }

        // Cached before notifying, so a listener added afterwards gets the result through
        // addInitListener.
        latestConsentResult = consentResult
        // Iterates over a copy because a listener may remove itself during the callback, as the
        // one in initialize does.
        initListeners.toList().forEach { it.onConsentResult(consentResult) }

        consentManager = manager
    }

    fun runPendingAction() {
        pendingAction()
        // Reset after running, so a second call does nothing.
        pendingAction = {}
    }

    fun showConsentNow() {
        // Applies any pending choice and dismisses the dialogs. These are the same steps as the
        // all-enabled branch of saveSettings.
        runPendingAction()
        getConsentDialog().dismissConsentDialogs()
    }

    fun showPrivacyPolicy(appLegalInfo: LegalLinks) {
        checkNotNull(application) { "Call ConsentController.init() first" }
        val title = application!!.getString(R.string.gdpr_privacy_policy)
        showWebPage(appLegalInfo.privacyPolicyUrl, title)
    }

    fun showSettings(@StyleRes themeResId: Int) {
        getConsentScreen().track(PrivacySettingsEvent(source = AnalyticsTracker.DialogSource.SETTINGS))
        // true marks the settings source and uses the caller's theme. showPopup passes false and
        // the theme stored by initialize.
        getConsentDialog().openPrivacySettings(true, themeResId, orientation)
    }

    fun showPopup() {
        getConsentScreen().track(PrivacySettingsEvent(source = AnalyticsTracker.DialogSource.POPUP))
        getConsentDialog().openPrivacySettings(false, theme, orientation)
    }

    /**
     * Shows Terms Of Service web page.
     */
    fun showTermsOfUse(appLegalInfo: LegalLinks) {
        checkNotNull(application) { "Call ConsentController.init() first" }
        val title = application!!.getString(R.string.gdpr_terms_of_use)
        showWebPage(appLegalInfo.termsOfUseUrl, title)
    }

    fun showWebPage(url: String, title: String = "") {
        check(application != null) { "Call ConsentController.init() first" }
        getConsentDialog().openWebPage(title, url, orientation)
    }

    fun notifyListeners() {
        // Only signals onReset. No stored value changes here.
        consentListeners.forEach { it.onReset() }
    }

    private fun updateConsent(ads: Boolean, analytics: Boolean) {
        // Both consent values are written before listeners run. isConsentFlowCompleted is set only
        // after every listener returns, so a listener that reads storage during onCompleted(true)
        // still sees the flag's earlier value.
        getConsentStorage().apply {
            isAdvertisingCollectDataEnabled = ads
            isAnalyticsCollectDataEnabled = analytics
            // The copy is taken under the set's lock, so listeners may add or remove listeners
            // during the callbacks without breaking the iteration.
            synchronized(consentListeners) { consentListeners.toList() }.forEach { listener ->
                listener.onAdvertisingChanged(ads)
                listener.onAnalyticsChanged(analytics)
                listener.onCompleted(true)
            }
            isConsentFlowCompleted = true
        }
    }

}
