/*
 * Checks where a start of MainActivity lands under Robolectric. The cases are the onboarding the
 * served config picks, a return from the background while the splash loads, the fallback when no
 * config service answers, the tabs once onboarding is saved, a second launch in the same process,
 * and product ids read from string resources. Most tests start through the splash and read the
 * shown fragment. The background test instead drives the activity's lifecycle by hand through its
 * controller, accepting the consent dialog and handing attribution data in itself.
 */
package pads.loops.dj.make.music.beat

import androidx.test.core.app.ApplicationProvider
import app.billing.api.BillingIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.kodein.di.generic.on
import pads.loops.dj.make.music.beat.feature.onboarding.presentation.view.multichoice.MultiChoiceOnBoardingFragment
import pads.loops.dj.make.music.beat.feature.tabs.presentation.TabsFragment
import pads.loops.dj.make.music.beat.feature.onboarding.presentation.view.multipage.MultiPageOnBoardingFragment
import app.startup2.OnboardingCompletionSaver
import org.junit.runner.RunWith
import org.kodein.di.KodeinAware
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog
import com.dradario.gdpr.android.dialog.ConsentDialog
import app.attribution.ConversionDataListener
import org.robolectric.RobolectricTestRunner
import pads.loops.dj.make.music.beat.presentation.main.MainActivity
import pads.loops.dj.make.music.beat.feature.splash.presentation.SplashFragment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /** The config service (on_boarding_type and the ads' config) and the content host, on this machine. */
    @get:Rule
    val config = LocalConfig("src/test/resources/start")
    @get:Rule
    val content = LocalContent("src/test/resources/content", room = false)

    @Test
    fun firstStartGoesFromTheSplashToTheOnboardingTheConfigPicks() {
        val shown = startThroughTheSplash().shown()
        // The fragment in the message shows which screen was reached when the check fails.
        assertTrue("$shown", shown is MultiChoiceOnBoardingFragment)
    }

    @Test
    fun leftWhileTheSplashLoadsAndReturnedToTheAppGoesOnPastTheSplash() {
        // The controller is built by hand so the test can call pause, stop, restart and resume on
        // it.
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        val activity = controller.setup().get()
        // The consent dialog is found by its fragment tag and must be answered before the start
        // goes on.
        waitFor { activity.supportFragmentManager.findFragmentByTag("al_gdpr_consent_dialog") != null }
        (activity.supportFragmentManager.findFragmentByTag("al_gdpr_consent_dialog") as ConsentDialog)
            .requireView().findViewById<android.view.View>(R.id.al_gdpr_btn_accept)!!.performClick()
        // The activity is stopped before the organic first-launch attribution result reaches its
        // ConversionDataListener.
        controller.pause().stop()
        (activity.application as KodeinAware).kodein.direct.on(activity).instance<ConversionDataListener>()
            .onConversionDataSuccess(mapOf("is_first_launch" to true, "af_status" to "Organic"))
        // The content loads while the app is in the background.
        waitFor { ShadowLog.getLogsForTag("LOOP").any { it.msg == "openNextScreen false" } }
        // restart then resume brings the same activity instance back to the foreground.
        controller.restart().resume()
        // Waits until some fragment other than the splash is shown and has its view.
        waitFor { activity.shown() !is SplashFragment && activity.shown()?.view != null }
        assertTrue("${activity.shown()}", activity.shown() is MultiChoiceOnBoardingFragment)
    }

    @Test
    fun withNoConfigServiceAFirstStartReachesTheOnboardingOrTheTabs() {
        // Nothing listens on this port: the app falls back to the default config in its assets.
        System.setProperty("config.url", "http://127.0.0.1:1/")
        val shown = startThroughTheSplash().shown()
        // Any of the three screens passes, since the test does not fix which one the fallback
        // config leads to.
        assertTrue("$shown", shown is MultiChoiceOnBoardingFragment || shown is MultiPageOnBoardingFragment || shown is TabsFragment)
    }

    @Test
    fun onceOnboardingIsDoneTheSplashGoesToTheTabs() {
        val app = ApplicationProvider.getApplicationContext<App>()
        // Same onboarding save as the ads tests use, waited for before the activity starts.
        OnboardingCompletionSaver(app.kodein.direct.instance(), app.kodein.direct.instance(tag = "app_version_code"))
            .execute(Unit).blockingAwait()
        val activity = startThroughTheSplash()
        // The start-up pack opens on its pads, over the tabs: back goes to the tabs.
        @Suppress("DEPRECATION")
        if (activity.shown() !is TabsFragment) activity.onBackPressed()
        // Waits for the shown fragment's view. The cast below throws ClassCastException if that
        // fragment is not the tabs.
        waitFor { activity.shown()?.view != null }
        val view = (activity.shown() as TabsFragment).requireView()
        // All three tab views must be present in the tabs layout.
        assertNotNull(view.findViewById(R.id.tab_packs))
        assertNotNull(view.findViewById(R.id.tab_my_music))
        assertNotNull(view.findViewById(R.id.tab_more))
    }

    @Test
    fun applicationBuildsItsKodeinAndMainActivityStarts() {
        // Fetched as a plain Application so the next line checks that the process's application
        // class is App.
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        assertTrue(app is App)
        // The Kodein container must already exist right after the application is created.
        assertNotNull((app as KodeinAware).kodein.container)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(!activity.isFinishing)
        // A fresh start shows the splash in the activity's container.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        // Looked up by container id: after the main looper has run pending transactions, the
        // splash must be the fragment in R.id.container.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is SplashFragment)
        // Left and launched again in the same process, the app starts again.
        Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop().destroy()
        assertTrue(!Robolectric.buildActivity(MainActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun productIdsResolveFromTheNumberedStringResources() {
        val app = ApplicationProvider.getApplicationContext<App>()
        // BillingIds holds resource ids, and resolving them through the app's strings must give
        // these product ids.
        assertEquals("inapp_library_all", app.getString(BillingIds.inapp_library_all_sku_key))
        assertEquals("inapp_library", app.getString(BillingIds.inapp_library_sku_key))
    }
}
