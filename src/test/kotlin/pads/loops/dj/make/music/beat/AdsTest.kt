package pads.loops.dj.make.music.beat

import ads.Advt
import ads.AdvtListener
import ads.AdvtType
import android.app.Activity
import androidx.test.core.app.ApplicationProvider
import app.ads4.AdLoader
import app.ads4.ApiService
import app.loading.ConfigHelper
import app.pads.rewardedpromo.RewardedPackUnlocker
import app.promos.AnalyticsEvent
import com.applovin.mediation.ads.MaxRewardedAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Copy
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import org.kodein.di.generic.scoped
import org.kodein.di.android.ActivityRetainedScope
import analytics.Analyst
import mux.AnalystMux
import org.kodein.di.generic.on
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pads.loops.dj.make.music.beat.common.entity.Pack
import pads.loops.dj.make.music.beat.common.entity.PackLockType
import pads.loops.dj.make.music.beat.common.entity.SamplePack

@RunWith(RobolectricTestRunner::class)
class AdsTest {

    @get:Rule
    val config = LocalConfig("src/test/resources/ads")

    private fun settle() = settleConfig()

    /**
     * The app's Kodein, where the ads log to the app-wide mux, which holds events for the
     * activity's combined analyst.
     */
    private fun adsKodein() = Kodein(allowSilentOverride = true) {
        extend((ApplicationProvider.getApplicationContext<App>() as KodeinAware).kodein, allowOverride = true, copy = Copy.All)
        bind<Analyst>(overrides = true) with scoped<Activity>(ActivityRetainedScope).singleton { instance<AnalystMux>() }
    }

    /** Starts an activity with its ads facade resumed, as the host activity does on resume. */
    private fun startActivity(kodein: Kodein): Pair<Activity, ApiService> {
        val controller = Robolectric.buildActivity(Activity::class.java).create()
        val ads: ApiService = kodein.on(controller.get()).direct.instance()
        controller.start().resume().visible()
        ads.resumeAds(controller.get())
        settle()
        return controller.get() to ads
    }

    @Test
    fun lockedPackIsUnlockedByACompletedRewardedVideoAndNotByADismissedOne() {
        val kodein = adsKodein()
        val (activity, _) = startActivity(kodein)
        val unlocker: RewardedPackUnlocker = kodein.on(activity).direct.instance()
        val watched = Pack(samplePack = SamplePack("watched"), lockType = PackLockType.LOCKED)
        val skipped = Pack(samplePack = SamplePack("skipped"), lockType = PackLockType.LOCKED)

        val watching = unlocker.observeUnlockState(watched).test()
        settle()
        assertEquals(PackLockType.LOCKED, unlocker.resolveLockType(watched))
        MaxRewardedAd.getShowing()!!.completeVideo()
        settle()
        watching.assertValue(true)
        assertEquals(PackLockType.UNLOCKED, unlocker.resolveLockType(watched))

        val skipping = unlocker.observeUnlockState(skipped).test()
        settle()
        MaxRewardedAd.getShowing()!!.dismiss()
        settle()
        skipping.assertNoValues()
        assertEquals(PackLockType.LOCKED, unlocker.resolveLockType(skipped))
    }

    @Test
    fun interstitialCampaignShowsTheInterstitialAtItsPlacement() {
        val kodein = adsKodein()
        val (activity, ads) = startActivity(kodein)
        // Resolving the loader installs it as the interstitial promo's ad manager.
        kodein.on(activity).direct.instance<AdLoader>()
        val shown = mutableListOf<String>()
        ads.addAdvtListener(object : AdvtListener() {
            override fun onAdOpened(advt: Advt) {
                if (advt.type == AdvtType.INTERSTITIAL) shown += advt.loadingSource.toString()
            }
        })
        val configHelper: ConfigHelper = kodein.on(activity).direct.instance()
        settle()

        // The placement is the second "level_finished": the first only loads the ad.
        configHelper.onEventTracked(AnalyticsEvent.create("level_finished"))
        settle()
        assertEquals(emptyList<String>(), shown)
        configHelper.onEventTracked(AnalyticsEvent.create("level_finished"))
        settle()
        assertEquals(1, shown.size)
        assertEquals(true, shown.single().contains("level_finished"))
        assertNull(MaxRewardedAd.getShowing())
    }
}
