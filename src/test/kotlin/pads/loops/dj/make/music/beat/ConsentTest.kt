package pads.loops.dj.make.music.beat

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.test.core.app.ApplicationProvider
import analytics.Analyst
import app.consent.DialogType
import app.consent2.ConsentStatusUseCase
import app.consent2.PrivacySettingsConsent
import app.gdpr.ConsentManager
import com.dradario.gdpr.android.confirmation.DataShareConfirmationActivity
import com.dradario.gdpr.android.confirmation.PrivacySettingsWithContactActivity
import com.dradario.gdpr.android.dialog.ConsentDialog
import consent2.GdprInitializer
import consentserver.ConsentServer
import gdpr.GdprInitTrigger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.On
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.kodein.di.generic.kcontext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import pads.loops.dj.make.music.beat.presentation.main.MainActivity
import app.consent.ConsentLinkProvider
import app.consent.settings.ConsentSettingsItem
import com.google.android.material.switchmaterial.SwitchMaterial
import support.SendSupportEmailUseCase

@RunWith(RobolectricTestRunner::class)
class ConsentTest {

    private val server = ConsentServer().start()
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val kodein: Kodein get() = app.kodein

    @Before
    fun pointConsentServiceHere() {
        System.setProperty("consent.url", server.url + "?country=US")
    }

    @After
    fun stopServer() {
        System.clearProperty("consent.url")
        server.stop()
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /** Starts the consent SDK as the start does (ConsentSetup), with Firebase's analyst. */
    private fun startConsent() {
        val analyst = kodein.direct.instance<Analyst>("FirebaseAnalyst")
        kodein.direct.instance<GdprInitializer>()
            .startConsent(analyst, NoOpListener, object : ConsentLinkProvider { override fun getPrivacyLink() = "ad-id" })
    }

    @Test
    fun promptTypeComesFromTheConsentServerByCountryAndAcceptingCompletesConsent() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        startConsent()
        val completed = kodein.On(kcontext<Activity>(activity)).direct.instance<ConsentStatusUseCase>()
            .execute(Unit).test()
        kodein.On(kcontext<Activity>(activity)).direct.instance<PrivacySettingsConsent>().execute(Unit).test().assertComplete()

        waitFor { activity.supportFragmentManager.findFragmentByTag("al_gdpr_consent_dialog") != null }
        assertEquals(DialogType.CCPA, ConsentManager.dialogType)
        val dialog = activity.supportFragmentManager.findFragmentByTag("al_gdpr_consent_dialog") as ConsentDialog
        completed.assertNoValues()
        assertEquals("Your privacy choices", dialog.requireView().findViewById<TextView>(R.id.al_gdpr_tv_title)!!.text.toString())

        dialog.requireView().findViewById<android.view.View>(R.id.al_gdpr_btn_accept)!!.performClick()
        ShadowLooper.idleMainLooper()
        completed.assertValue(true)
        assertTrue(kodein.direct.instance<GdprInitializer>().isConsentGranted())
    }

    @Test
    fun refusingAnalyticsInThePrivacySettingsIsSavedOnceConfirmed() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        startConsent()
        waitFor { ConsentManager.dialogType == DialogType.CCPA }
        kodein.On(kcontext<LifecycleOwner>(activity)).direct.instance<GdprInitTrigger>().execute(Unit)

        val settingsIntent = shadowOf(activity).nextStartedActivity
        val settings = Robolectric.buildActivity(PrivacySettingsWithContactActivity::class.java, settingsIntent).setup().get()
        val analytics = settings.findViewById<ConsentSettingsItem>(R.id.al_gdpr_si_analytics)!!
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS)
        analytics.findViewById<SwitchMaterial>(R.id.sw_settings_item)!!.performClick()
        settings.findViewById<android.view.View>(R.id.al_gdpr_btn_save)!!.performClick()

        val confirmIntent = shadowOf(activity).nextStartedActivity
        assertEquals(DataShareConfirmationActivity::class.java.name, confirmIntent.component!!.className)
        assertTrue(ConsentManager.isAnalyticsEnabled)
        val confirm = Robolectric.buildActivity(DataShareConfirmationActivity::class.java, confirmIntent).setup().get()
        confirm.findViewById<android.view.View>(R.id.al_gdpr_btn_confirm)!!.performClick()

        assertFalse(ConsentManager.isAnalyticsEnabled)
        assertTrue(ConsentManager.isAdvertisingEnabled)
        assertFalse(kodein.direct.instance<GdprInitializer>().isConsentGranted())
    }

    @Test
    fun supportEmailCarriesTheFieldsOfTheSupportMailTask() {
        kodein.direct.instance<SendSupportEmailUseCase>().execute(true).test()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("support@drumpads.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        val body = email.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(body, body.contains("PRO: true"))
        assertTrue(body, body.contains("App version: 1.13.2"))
    }

    private object NoOpListener : app.gdpr.ConsentListener {
        override fun onAdvertisingChanged(enabled: Boolean) = Unit
        override fun onAnalyticsChanged(enabled: Boolean) = Unit
        override fun onCompleted(completed: Boolean) = Unit
        override fun onReset() = Unit
    }
}
