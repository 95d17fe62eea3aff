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
}
