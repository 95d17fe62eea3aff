/*
 * Runs the privacy consent flows against a local ConsentServer, whose country query decides which
 * rules apply. The cases are a US prompt accepted, a DE refusal through manage settings with the
 * restart it causes, no prompt for JP, and a refusal made later from the More tab's privacy
 * settings. Outcomes are read from ConsentManager, AppLovin's privacy settings, the
 * GdprInitializer in Kodein, and Firebase Analytics' AD_USER_DATA consent. Before each test the
 * consent.url property points at the server and the SDK's static latestConsentResult is cleared;
 * afterwards the property is cleared and the server stopped. The last two tests check the support
 * email intent and a FAQ page loaded from a cached file.
 */
package pads.loops.dj.make.music.beat

import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.consent.DialogType
import app.gdpr.ConsentManager
import com.dradario.gdpr.android.confirmation.DataShareConfirmationActivity
import com.dradario.gdpr.android.confirmation.PrivacySettingsWithContactActivity
import com.dradario.gdpr.android.dialog.ConsentDialog
import consent2.GdprInitializer
import consentserver.ConsentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import android.view.View
import app.attribution.ConversionDataListener
import app.gdpr.ConsentController
import com.dradario.gdpr.android.confirmation.PrivacySettingsActivity
import org.kodein.di.generic.on
import pads.loops.dj.make.music.beat.feature.splash.presentation.SplashFragment
import pads.loops.dj.make.music.beat.feature.onboarding.presentation.view.multichoice.MultiChoiceOnBoardingFragment
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import pads.loops.dj.make.music.beat.presentation.main.MainActivity
import app.consent.settings.ConsentSettingsItem
import com.google.android.material.switchmaterial.SwitchMaterial
import support.SendSupportEmailUseCase
import android.webkit.WebView
import com.dradario.support.faq.FaqActivity
import com.applovin.sdk.AppLovinPrivacySettings
import com.google.firebase.analytics.FirebaseAnalytics
import pads.loops.dj.make.music.beat.feature.more.presentation.MoreFragment

@RunWith(RobolectricTestRunner::class)
class ConsentTest {

    /**
     * JUnit builds one instance per test, so each test gets its own started server, which
     * stopServer stops.
     */
    private val server = ConsentServer().start()
    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * A getter, so app.kodein is read again on every use.
     */
    private val kodein: Kodein get() = app.kodein

    /** The config service and the content host, so that a start goes on past the splash. */
    @get:Rule
    val config = LocalConfig("src/test/resources/start")
    @get:Rule
    val content = LocalContent("src/test/resources/content", room = false)

    @Before
    fun pointConsentServiceHere() {
        // US is the default country. The DE and JP tests overwrite the property with their own
        // country before starting the activity.
        System.setProperty("consent.url", server.url + "?country=US")
        // The consent SDK is one object for the process: forget the dialog type an earlier test's
        // application loaded, as a new process would.
        ConsentController::class.java.getDeclaredField("latestConsentResult").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun stopServer() {
        // Clearing the property keeps this server's address from the next test, which starts a new
        // server.
        System.clearProperty("consent.url")
        server.stop()
    }

    /**
     * As a member, this is the waitFor every call in this class resolves to, ahead of any
     * top-level function of that name.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s. Each round runs the main looper's pending tasks and then sleeps 20
        // ms, giving background threads time to post back.
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        // Past the deadline this fails without a message.
        assertTrue(condition())
    }

    @Test
    fun onAFirstStartTheServersPromptShowsAndAcceptingReachesTheAdsAndAnalytics() {
        // The splash starts the consent step itself.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { activity.supportFragmentManager.findFragmentByTag("al_gdpr_consent_dialog") != null }
        // The US answer from the server gives the CCPA dialog type.
        assertEquals(DialogType.CCPA, ConsentManager.dialogType)
        val dialog = activity.supportFragmentManager.findFragmentByTag("al_gdpr_consent_dialog") as ConsentDialog
        // The title is read from the dialog's own view, so the text comes from the dialog type the
        // server picked.
        assertEquals("Your privacy choices", dialog.requireView().findViewById<TextView>(R.id.al_gdpr_tv_title)!!.text.toString())

        dialog.requireView().findViewById<android.view.View>(R.id.al_gdpr_btn_accept)!!.performClick()
        // Accepting reaches AppLovin asynchronously, so the test waits before the two synchronous
        // checks.
        waitFor { AppLovinPrivacySettings.hasUserConsent(app) }
        assertTrue(kodein.direct.instance<GdprInitializer>().isConsentGranted())
        waitFor { firebaseConsent() == FirebaseAnalytics.ConsentStatus.GRANTED }
    }

    @Test
    fun refusingThroughManageSettingsRestartsTheAppPastTheSplashWithoutASecondPrompt() {
        // DE makes the server answer with GDPR rules instead.
        System.setProperty("consent.url", server.url + "?country=DE")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { activity.supportFragmentManager.findFragmentByTag("al_gdpr_consent_dialog") != null }
        assertEquals(DialogType.GDPR, ConsentManager.dialogType)
        (activity.supportFragmentManager.findFragmentByTag("al_gdpr_consent_dialog") as ConsentDialog)
            .requireView().findViewById<View>(R.id.al_gdpr_btn_manage)!!.performClick()
        // Robolectric records the started intent instead of launching it, so the test builds
        // PrivacySettingsActivity from that intent itself.
        val settings = Robolectric.buildActivity(PrivacySettingsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // Advances the main looper's clock by 300 ms, running the tasks due by then before the
        // switch is touched.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS)
        // Only the analytics switch is clicked.
        settings.findViewById<ConsentSettingsItem>(R.id.al_gdpr_si_analytics)!!.findViewById<SwitchMaterial>(R.id.sw_settings_item)!!.performClick()
        settings.findViewById<View>(R.id.al_gdpr_btn_save)!!.performClick()
        // Saving starts the confirmation screen, which is built from its recorded intent and
        // confirmed.
        Robolectric.buildActivity(DataShareConfirmationActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
            .findViewById<View>(R.id.al_gdpr_btn_confirm)!!.performClick()
        // Analytics ends up denied in Firebase while AppLovin keeps its consent, since only the
        // analytics switch changed.
        waitFor { firebaseConsent() == FirebaseAnalytics.ConsentStatus.DENIED }
        assertTrue(AppLovinPrivacySettings.hasUserConsent(app))

        // The answer restarts the activity; the new one goes on from its splash with no prompt.
        val restart = shadowOf(activity).nextStartedActivity
        // The restart intent must carry extra_closed_from_consent as true.
        assertTrue(restart.getBooleanExtra("extra_closed_from_consent", false))
        val restarted = Robolectric.buildActivity(MainActivity::class.java, restart).setup().get()
        // The restarted activity gets the same organic first-launch attribution data the splash is
        // given in the other tests.
        kodein.direct.on(restarted).instance<ConversionDataListener>()
            .onConversionDataSuccess(mapOf("is_first_launch" to true, "af_status" to "Organic"))
        waitFor { restarted.shown() !is SplashFragment && restarted.shown()?.view != null }
        assertTrue("${restarted.shown()}", restarted.shown() is MultiChoiceOnBoardingFragment)
        // The restarted activity must not show the consent dialog a second time.
        assertNull(restarted.supportFragmentManager.findFragmentByTag("al_gdpr_consent_dialog"))
    }

    @Test
    fun whereNoConsentAppliesNoPromptShowsAndTheSplashGoesOn() {
        System.setProperty("consent.url", server.url + "?country=JP")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // No dialog is answered here, so only the attribution data moves the splash on.
        kodein.direct.on(activity).instance<ConversionDataListener>()
            .onConversionDataSuccess(mapOf("is_first_launch" to true, "af_status" to "Organic"))
        waitFor { activity.shown() !is SplashFragment && activity.shown()?.view != null }
        assertEquals(DialogType.NONE, ConsentManager.dialogType)
        // With no dialog type, the flow must still count as completed.
        assertTrue(ConsentManager.isConsentFlowCompleted)
        assertNull(activity.supportFragmentManager.findFragmentByTag("al_gdpr_consent_dialog"))
    }

    /**
     * Reads Firebase's ad-user-data consent; the tests poll it because it changes after the click
     * returns.
     */
    private fun firebaseConsent() =
        FirebaseAnalytics.getInstance(app).consent[FirebaseAnalytics.ConsentType.AD_USER_DATA]

    @Test
    fun refusingAnalyticsInThePrivacySettingsOfTheMoreTabIsSavedAndAppliedOnceConfirmed() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { activity.supportFragmentManager.findFragmentByTag("al_gdpr_consent_dialog") != null }
        (activity.supportFragmentManager.findFragmentByTag("al_gdpr_consent_dialog") as ConsentDialog)
            .requireView().findViewById<android.view.View>(R.id.al_gdpr_btn_accept)!!.performClick()
        // The prompt is accepted first, so the later refusal changes a granted state.
        waitFor { firebaseConsent() == FirebaseAnalytics.ConsentStatus.GRANTED }
        // commitNow swaps the container's fragment for MoreFragment synchronously, without going
        // through the tabs.
        activity.supportFragmentManager.beginTransaction().replace(R.id.container, MoreFragment()).commitNow()
        activity.findViewById<android.view.View>(R.id.more_privacy_settings)!!.performClick()

        val settingsIntent = shadowOf(activity).nextStartedActivity
        val settings = Robolectric.buildActivity(PrivacySettingsWithContactActivity::class.java, settingsIntent).setup().get()
        val analytics = settings.findViewById<ConsentSettingsItem>(R.id.al_gdpr_si_analytics)!!
        // Same 300 ms of looper time as the GDPR test before the switch is clicked.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS)
        analytics.findViewById<SwitchMaterial>(R.id.sw_settings_item)!!.performClick()
        settings.findViewById<android.view.View>(R.id.al_gdpr_btn_save)!!.performClick()

        val confirmIntent = shadowOf(activity).nextStartedActivity
        // Saving with analytics turned off leads to the data-share confirmation screen.
        assertEquals(DataShareConfirmationActivity::class.java.name, confirmIntent.component!!.className)
        // Analytics is still enabled at this point: the change is applied only after confirmation.
        assertTrue(ConsentManager.isAnalyticsEnabled)
        val confirm = Robolectric.buildActivity(DataShareConfirmationActivity::class.java, confirmIntent).setup().get()
        confirm.findViewById<android.view.View>(R.id.al_gdpr_btn_confirm)!!.performClick()

        // After confirming, analytics is off, advertising stays on, and GdprInitializer no longer
        // reports consent granted.
        assertFalse(ConsentManager.isAnalyticsEnabled)
        assertTrue(ConsentManager.isAdvertisingEnabled)
        assertFalse(kodein.direct.instance<GdprInitializer>().isConsentGranted())
        waitFor { firebaseConsent() == FirebaseAnalytics.ConsentStatus.DENIED }
    }

    @Test
    fun supportEmailCarriesTheFieldsOfTheSupportMailTask() {
        // test() subscribes so the use case runs.
        kodein.direct.instance<SendSupportEmailUseCase>().execute(true).test()
        // The chooser is started from the application context, so it is read from the app's
        // shadow: peek to wait, then next to take it.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual email intent under EXTRA_INTENT.
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, email.action)
        // single() also requires exactly one recipient address.
        assertEquals("support@drumpads.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        val body = email.getStringExtra(Intent.EXTRA_TEXT)!!
        // Passing the body as the message prints it when a check fails.
        assertTrue(body, body.contains("PRO: true"))
        assertTrue(body, body.contains("App version: 1.13.2"))
    }

    @Test
    fun faqOpensItsPageFromTheCachedDownload() {
        // A temporary HTML file serves as the downloaded page.
        val page = java.io.File.createTempFile("faq", ".html").apply { writeText("<html><body>FAQ</body></html>") }
        val faq = Robolectric.buildActivity(FaqActivity::class.java, FaqActivity.newIntent(app, page.toURI().toString())).setup().get()
        // The WebView is taken to be the first child of the content root, so the cast fails if the
        // activity's layout is built differently.
        val webView = faq.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
        waitFor { shadowOf(webView).lastLoadedUrl != null }
        // The loaded URL ends in faq.html, not in the temp file's name.
        assertTrue(shadowOf(webView).lastLoadedUrl, shadowOf(webView).lastLoadedUrl.endsWith("/faq.html"))
        // The cache copy must hold the same text as the source file.
        assertEquals("<html><body>FAQ</body></html>", java.io.File(faq.cacheDir, "faq.html").readText())
    }
}
