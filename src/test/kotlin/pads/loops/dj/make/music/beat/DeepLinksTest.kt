package pads.loops.dj.make.music.beat

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.attribution.ConversionDataListener
import app.di3.RepositoryModule
import app.promos.Keyed
import com.google.firebase.analytics.FirebaseAnalytics
import config.features.FeatureProvider
import core.CoreModule
import io.reactivex.Single
import onboarding.deeplinks.OnboardingType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Copy
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.on
import org.kodein.di.generic.singleton
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import pads.loops.dj.make.music.beat.deeplinks.DeferredDeepLinkManager
import pads.loops.dj.make.music.beat.presentation.main.MainActivity
import pads.loops.dj.make.music.beat.util.promo.config.appsflyer.feature.AppsFlyerSkipOnboardingSourceFeature
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class DeepLinksTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    @Test
    fun dynamicLinkWithADurationStoresThePremiumExpiry() {
        val before = System.currentTimeMillis()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://promo.example/unlockpro?duration=3600"))
            .setClass(app, MainActivity::class.java)
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()

        val expiry = app.getSharedPreferences("com.dradario.promo.dynamiclink.firebase", 0)
            .getLong("KEY_PREMIUM_EXPIRATION_TIMESTAMP", 0L)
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
        repeat(50) { if (sessions() == before) Thread.sleep(40) }
        Thread.sleep(200)
        assertEquals(before + 1, sessions())
    }

    @Test
    fun deferredDeepLinkFromASkippingMediaSourceGivesNoOnboarding() {
        val kodein = Kodein(allowSilentOverride = true) {
            extend(app.kodein, allowOverride = true, copy = Copy.All)
            importOnce(CoreModule.module, allowOverride = true)
            importOnce(RepositoryModule.appModule, allowOverride = true)
            // The config service's answer: the one media source that skips onboarding.
            bind<FeatureProvider>() with singleton {
                object : FeatureProvider {
                    @Suppress("UNCHECKED_CAST")
                    override fun <T : Keyed> getFeature(featureName: String, clazz: Class<T>): Single<T> =
                        if (clazz == AppsFlyerSkipOnboardingSourceFeature::class.java) {
                            Single.just(AppsFlyerSkipOnboardingSourceFeature("tiktok_ads") as T)
                        } else {
                            Single.error(IOException("not configured"))
                        }
                }
            }
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val conversions: ConversionDataListener = kodein.on(activity).direct.instance()
        val manager: DeferredDeepLinkManager = kodein.on(activity).direct.instance()

        conversions.onConversionDataSuccess(
            mapOf("is_first_launch" to true, "af_status" to "Non-organic", "media_source" to "tiktok_ads")
        )
        val type = manager.getOnboardingType().test()
        ShadowLooper.idleMainLooper()
        type.awaitTerminalEvent()
        type.assertValue(OnboardingType.None)
    }
}
