package pads.loops.dj.make.music.beat

import androidx.test.core.app.ApplicationProvider
import app.billing.api.BillingIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.After
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.kodein.di.generic.on
import org.robolectric.shadows.ShadowLooper
import pads.loops.dj.make.music.beat.feature.onboarding.presentation.view.multichoice.MultiChoiceOnBoardingFragment
import java.io.File
import pads.loops.dj.make.music.beat.feature.tabs.presentation.TabsFragment
import android.content.Intent
import android.widget.TextView
import android.widget.Button
import com.android.billingclient.api.PlayStoreStandIn
import promoserver.PromoConfigServer
import pads.loops.dj.make.music.beat.feature.onboarding.presentation.view.multipage.MultiPageOnBoardingFragment
import app.startup2.OnboardingCompletionSaver
import pads.loops.dj.make.music.beat.feature.onboarding.presentation.view.specialoffer.SpecialOfferFragment
import org.junit.runner.RunWith
import org.kodein.di.KodeinAware
import org.robolectric.Robolectric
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

    @After
    fun resetStore() = PlayStoreStandIn.reset()

    @Test
    fun firstStartGoesFromTheSplashToTheOnboardingTheConfigPicks() {
        val shown = startThroughTheSplash().shown()
        assertTrue("$shown", shown is MultiChoiceOnBoardingFragment)
    }

    @Test
    fun multiPageOnboardingGoesThroughItsPagesToThePurchase() {
        // The config service picks the multi-page onboarding.
        val multiPage = PromoConfigServer(File("src/test/resources/start/multipage")).start()
        System.setProperty("config.url", multiPage.url)
        try {
            val onboarding = startThroughTheSplash().shown() as MultiPageOnBoardingFragment
            val next = onboarding.requireView().findViewById<Button>(R.id.btnMultiPageOnBoardingNext)!!
            waitFor { next.text == "Next" }
            next.performClick()
            ShadowLooper.idleMainLooper()
            next.performClick()
            waitFor { next.text == "Try free" }
            assertEquals("Try free", next.text.toString())
            // The last page's button buys the premium subscription: the store's purchase flow opens.
            next.performClick()
            waitFor { PlayStoreStandIn.launchedFlows().isNotEmpty() }
            assertEquals(1, PlayStoreStandIn.launchedFlows().size)
        } finally {
            multiPage.stop()
        }
    }

    @Test
    fun onceOnboardingIsDoneTheSplashGoesToTheTabs() {
        val app = ApplicationProvider.getApplicationContext<App>()
        OnboardingCompletionSaver(app.kodein.direct.instance(), app.kodein.direct.instance(tag = "app_version_code"))
            .execute(Unit).blockingAwait()
        val activity = startThroughTheSplash()
        // The start-up pack opens on its pads, over the tabs: back goes to the tabs.
        @Suppress("DEPRECATION")
        if (activity.shown() !is TabsFragment) activity.onBackPressed()
        waitFor { activity.shown()?.view != null }
        val view = (activity.shown() as TabsFragment).requireView()
        assertNotNull(view.findViewById(R.id.tab_packs))
        assertNotNull(view.findViewById(R.id.tab_my_music))
        assertNotNull(view.findViewById(R.id.tab_more))
    }

    @Test
    fun theSpecialOfferCountsDownItsMinute() {
        // Onboarding done, the special offer's notification code (as its reminder's click brings
        // it) routes the splash to the special offer.
        val app = ApplicationProvider.getApplicationContext<App>()
        OnboardingCompletionSaver(app.kodein.direct.instance(), app.kodein.direct.instance(tag = "app_version_code"))
            .execute(Unit).blockingAwait()
        val start = Intent(app, MainActivity::class.java).putExtra("notificationRequestCode", 4568001)
        val offer = startThroughTheSplash(start).shown() as SpecialOfferFragment
        val digits = listOf(R.id.tvSpecialOfferTimerDigit0, R.id.tvSpecialOfferTimerDigit1)
        fun seconds() = digits.joinToString("") { offer.requireView().findViewById<TextView>(it)!!.text }.toInt()
        val first = seconds()
        assertTrue("$first", first in 50..59)
        Thread.sleep(1100)
        ShadowLooper.idleMainLooper()
        assertTrue(seconds() < first)
    }

    @Test
    fun applicationBuildsItsKodeinAndMainActivityStarts() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        assertTrue(app is App)
        assertNotNull((app as KodeinAware).kodein.container)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(!activity.isFinishing)
        // A fresh start shows the splash in the activity's container.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is SplashFragment)
        // Left and launched again in the same process, the app starts again.
        Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop().destroy()
        assertTrue(!Robolectric.buildActivity(MainActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun productIdsResolveFromTheNumberedStringResources() {
        val app = ApplicationProvider.getApplicationContext<App>()
        assertEquals("inapp_library_all", app.getString(BillingIds.inapp_library_all_sku_key))
        assertEquals("inapp_library", app.getString(BillingIds.inapp_library_sku_key))
    }
}
