package pads.loops.dj.make.music.beat

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.loading.ConfigHelper
import app.promos.AnalyticsEvent
import app.rateus.RateUsAnalytics
import com.dradario.custompromos.promos.promo.PromoType
import mux.AnalystMux
import pads.loops.dj.make.music.beat.feature.rateus.RateUsPresenter
import rateus.RateUsPromoInterceptor
import com.dradario.custompromos.promos.activities.BannerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.kodein.di.generic.on
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import pads.loops.dj.make.music.beat.presentation.main.MainActivity
import android.widget.TextView
import app.packs.sync.PackSyncer
import com.applovin.mediation.ads.MaxRewardedAd
import com.jakewharton.rxrelay2.BehaviorRelay
import contentserver.ContentServer
import pads.loops.dj.make.music.beat.common.entity.Pack
import pads.loops.dj.make.music.beat.common.entity.PackClickData
import pads.loops.dj.make.music.beat.common.entity.PackLockType
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument
import pads.loops.dj.make.music.beat.feature.dashboard.presentation.DashboardFragment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PromoTest {

    @get:Rule
    val config = LocalConfig("src/test/resources/promo")

    private fun settle() = settleConfig()

    private fun promoKodein() = Kodein {
        extend((ApplicationProvider.getApplicationContext<App>() as KodeinAware).kodein)
    }

    @Test
    fun campaignFromConfigShowsItsBannerAtItsPlacementWithinItsLimit() {
        val kodein = promoKodein()
        // The engine is asked for on the activity's creation, as the app's screens do, so it sees
        // the activity resume.
        val first = Robolectric.buildActivity(Activity::class.java).create()
        val configHelper: ConfigHelper = kodein.on(first.get()).direct.instance()
        first.start().resume().visible()
        settle()

        // The campaign's placement is the first to third "pack_opened": another event shows nothing.
        configHelper.onEventTracked(AnalyticsEvent.create("dashboard_opened"))
        settle()
        assertNull(shadowOf(first.get()).nextStartedActivity)

        configHelper.onEventTracked(AnalyticsEvent.create("pack_opened"))
        settle()
        val banner = shadowOf(first.get()).nextStartedActivity
        assertEquals(BannerActivity::class.java.name, banner.component?.className)
        assertEquals("https://promo.example/banner.png", banner.getStringExtra("imageUrl"))

        // Its limit is one impression, which this showing used up.
        val prefs = ApplicationProvider.getApplicationContext<App>().getSharedPreferences("st_prefs", 0)
        assertEquals(1, prefs.getInt("limit_count_l1", 0))

        // On the next activity the second "pack_opened" shows nothing.
        first.pause().stop().destroy()
        val second = Robolectric.buildActivity(Activity::class.java).setup()
        configHelper.onEventTracked(AnalyticsEvent.create("pack_opened"))
        settle()
        assertNull(shadowOf(second.get()).nextStartedActivity)
        assertEquals("en", config.server.requests.first().first)
    }

    @Test
    fun backOnTheMainScreenOpensTheExitDialogAndItsYesLeavesTheApp() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        @Suppress("DEPRECATION")
        activity.onBackPressed()
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(true, dialog.isShowing)
        assertEquals("More apps", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).text.toString())
        assertEquals(false, activity.isFinishing)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun rateRequestCampaignShowsTheRateUsPopupWhenItsEventFires() {
        val kodein = promoKodein()
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        val activity = controller.get()
        val configHelper: ConfigHelper = kodein.on(activity).direct.instance()
        controller.start().resume().visible()
        val analyst: AnalystMux = kodein.direct.instance()
        configHelper.registerPromoInterceptor(
            PromoType.RATE_REQUEST_NATIVE,
            RateUsPromoInterceptor(RateUsPresenter(activity), RateUsAnalytics(analyst))
        )
        settle()

        configHelper.onEventTracked(AnalyticsEvent.create("recording_saved"))
        settle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(true, dialog.isShowing)
        assertEquals("Like", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
    }

    @Test
    fun lockedPackTapOpensTheRewardedPromoDialogWhoseVideoUnlocksThePack() {
        val content = ContentServer(File(javaClass.getResource("/content/catalogue.json")!!.toURI()).parentFile).start()
        System.setProperty("content.url", content.url)
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val kodein = promoKodein().on(activity).direct
            val synced = kodein.instance<PackSyncer>().sync().test()
            settle()
            synced.assertComplete()
            // The packs tab, whose view model starts the rewarded promo for the activity.
            val dashboard = DashboardFragment.newInstance(AllaVikPackNavigationArgument(""))
            activity.supportFragmentManager.beginTransaction().add(dashboard, "dashboard").commitNow()
            settle()

            // A tap on the locked pack fires the campaign's "rewarded_pack_tapped": its dialog offers
            // the pack with the store's trial price, the config giving no text of its own.
            dashboard.viewModel.packClickEvents.accept(PackClickData(Pack(samplePack = SamplePack("night_drive"), lockType = PackLockType.LOCKED)))
            settle()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals("Night Drive", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
            assertEquals("Try it free for 3 days, then \$4.99. Terms", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())

            // Its video, once watched, unlocks the pack.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            settle()
            MaxRewardedAd.getShowing()!!.completeVideo()
            settle()
            assertEquals(true, kodein.instance<BehaviorRelay<Set<String>>>("UnlockedLorriTorRelay").value!!.contains("night_drive"))
        } finally {
            System.clearProperty("content.url")
            content.stop()
        }
    }
}
