/*
 * Drives MainActivity under Robolectric against the locally served deeplinks config and content,
 * and checks three kinds of start. One opens a link carrying a duration, one starts on the day
 * after the last logged session, and one is an attributed non-organic install. Each test builds
 * its own activity, then reads the outcome from the app's shared preferences, from the analytics
 * instance's logged events, or from the fragment in the container.
 */
package pads.loops.dj.make.music.beat

import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.attribution.ConversionDataListener
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import android.view.View
import com.dradario.gdpr.android.dialog.ConsentDialog
import pads.loops.dj.make.music.beat.feature.splash.presentation.SplashFragment
import pads.loops.dj.make.music.beat.feature.tabs.presentation.TabsFragment
import pads.loops.dj.make.music.beat.feature.pads.presentation.PadsFragment
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.kodein.di.generic.on
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pads.loops.dj.make.music.beat.presentation.main.MainActivity

@RunWith(RobolectricTestRunner::class)
class DeepLinksTest {

    /**
     * The Robolectric application whose preferences the app writes and whose Kodein container the
     * attribution test reads.
     */
    private val app = ApplicationProvider.getApplicationContext<App>()

    /** The config names the media source that skips onboarding ("tiktok_ads"). */
    @get:Rule
    val config = LocalConfig("src/test/resources/deeplinks")
    @get:Rule
    val content = LocalContent("src/test/resources/content", room = false)

    @Test
    fun dynamicLinkWithADurationStoresThePremiumExpiry() {
        val before = System.currentTimeMillis()
        // The query's duration is 3600; the assertion below expects it stored as milliseconds
        // added to the current time.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://promo.example/unlockpro?duration=3600"))
            .setClass(app, MainActivity::class.java)
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()

        val expiry = app.getSharedPreferences("com.dradario.promo.dynamiclink.firebase", 0)
            .getLong("KEY_PREMIUM_EXPIRATION_TIMESTAMP", 0L)
        // With duration=3600 the expiry must lie between before + 3 600 000 and now + 3 600 000, a
        // window only as wide as the activity's setup.
        assertTrue(expiry >= before + 3_600_000L && expiry <= System.currentTimeMillis() + 3_600_000L)
    }

    @Test
    fun aSecondDaysStartLogsTheSessionDayOnce() {
        // The stand-in keeps what every test logged, so only this test's sessions are counted.
        val firebase = FirebaseAnalytics.getInstance(app)
        fun sessions() = firebase.loggedEvents.count { it.first == "day_1_session" }
        val before = sessions()
        // The session day was last logged yesterday.
        app.getSharedPreferences("sessionDay", 0).edit()
            .putLong("sessionDayEventHandleTime", System.currentTimeMillis() - 86_400_000L).commit()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Polls for at most 50 × 40 ms (2 s) for the first log; the extra 200 ms lets a second,
        // duplicate log land before the exact count is checked.
        repeat(50) { if (sessions() == before) Thread.sleep(40) }
        Thread.sleep(200)
        assertEquals(before + 1, sessions())
    }

    @Test
    fun anInstallFromAMediaSourceTheConfigSkipsStartsWithoutOnboarding() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Consent is accepted first, since the splash shows its dialog before the attribution
        // answer is handed in.
        waitFor { activity.supportFragmentManager.findFragmentByTag("al_gdpr_consent_dialog") != null }
        (activity.supportFragmentManager.findFragmentByTag("al_gdpr_consent_dialog") as ConsentDialog)
            .requireView().findViewById<View>(R.id.al_gdpr_btn_accept)!!.performClick()
        // The attribution result goes in by hand through the listener bound for this activity; its
        // media_source is the value the deeplinks config names.
        app.kodein.direct.on(activity).instance<ConversionDataListener>().onConversionDataSuccess(
            mapOf("is_first_launch" to true, "af_status" to "Non-organic", "media_source" to "tiktok_ads")
        )
        // Requiring a view as well as a non-splash fragment keeps the assertion from reading a
        // fragment that is added but not yet created.
        waitFor { activity.shown() !is SplashFragment && activity.shown()?.view != null }
        assertTrue("${activity.shown()}", activity.shown() is TabsFragment || activity.shown() is PadsFragment)
    }
}
