package pads.loops.dj.make.music.beat

import android.os.Looper
import app.pack.store.PackStore
import billing.usecase.IsPremiumUseCase
import billing.usecase.PriceAndTrialUseCase
import com.android.billingclient.api.PlayStoreStandIn
import com.android.billingclient.api.Purchase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import analytics.Analyst
import analytics5.AnalyticsForwarder
import org.kodein.di.Copy
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.kodein.di.generic.on
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pads.loops.dj.make.music.beat.common.entity.PriceAndTrialData
import pads.loops.dj.make.music.beat.presentation.main.MainActivity
import purchase.PurchaseSource

@RunWith(RobolectricTestRunner::class)
class BillingTest {

    @After
    fun resetStore() = PlayStoreStandIn.reset()

    /** Lets the stand-in's callbacks and the billing executor run. */
    private fun settle() = repeat(40) {
        Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The app's Kodein for the activity. Until AppModule (out of the build) binds the delayed
     * analyst that the purchase analytics log to, the same class is bound here under that tag.
     */
    private fun activityKodein() = Robolectric.buildActivity(MainActivity::class.java).setup().get().let {
        val app = it.application as KodeinAware
        val bound = app.kodein.container.tree.bindings.keys.any {
            it.tag == "CommonDelayedManagerAnalyst" && it.type == org.kodein.di.generic<Analyst>()
        }
        val kodein = if (!bound) Kodein {
            extend(app.kodein, copy = Copy.All)
            bind<Analyst>(tag = "CommonDelayedManagerAnalyst") with singleton { AnalyticsForwarder() }
        } else app.kodein
        kodein.on(it).direct
    }

    @Test
    fun freeUserSeesThePriceAndBuyingNeitherCompletesNorGrantsPremium() {
        val kodein = activityKodein()
        val premium = kodein.instance<IsPremiumUseCase>().execute(Unit).test()
        val price = kodein.instance<PriceAndTrialUseCase>().execute("inapp_library").test()
        settle()
        premium.assertValue(false)
        price.assertValue(PriceAndTrialData.Success("\$4.99", 3))

        val buying = kodein.instance<PackStore>().updatePack("inapp_library", PurchaseSource.ONBOARDING).test()
        settle()
        assertEquals(1, PlayStoreStandIn.launchedFlows().size)
        buying.assertNoValues().assertNoErrors()
        premium.assertValue(false)
    }

    @Test
    fun purchaseWhoseSignatureDoesNotVerifyIsRefused() {
        PlayStoreStandIn.setPurchases(listOf(Purchase(
            """{"orderId":"GPA.1234-5678","productId":"inapp_library","type":"subs","purchaseState":0,"purchaseToken":"token","acknowledged":true}""",
            "c2lnbmF0dXJl"
        )))
        val premium = activityKodein().instance<IsPremiumUseCase>().execute(Unit).test()
        settle()
        premium.assertValue(false)
    }
}
