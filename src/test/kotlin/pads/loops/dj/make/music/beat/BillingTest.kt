/*
 * Starts the app with the billing config and reads the purchase state from the app's own Kodein
 * container: the product set in PurchasesHolder, and IsPremiumUseCase's answer. PlayStoreStandIn
 * supplies the store's purchases for a test and is reset after each one, so purchases set here do
 * not reach the next test.
 */
package pads.loops.dj.make.music.beat

import app.pack.store.PurchasesHolder
import billing.usecase.IsPremiumUseCase
import com.android.billingclient.api.PlayStoreStandIn
import com.android.billingclient.api.Purchase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.kodein.di.generic.on
import org.robolectric.RobolectricTestRunner
import pads.loops.dj.make.music.beat.presentation.main.MainActivity

/** The purchase side as the app starts it: the config's products, and the store's purchases checked. */
@RunWith(RobolectricTestRunner::class)
class BillingTest {

    @get:Rule
    val config = LocalConfig("src/test/resources/billing")

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    fun resetStore() = PlayStoreStandIn.reset()

    /** The app's own container for the activity, read to observe its state. */
    private fun MainActivity.kodein() = (application as KodeinAware).kodein.direct.on(this)

    @Test
    fun theConfigsProductsReachThePurchaseSide() {
        val activity = startThroughTheSplash()
        val holder = activity.kodein().instance<PurchasesHolder>()
        // Products arrive after the start, so the test waits for a non-empty set before comparing.
        waitFor { holder.getProducts().isNotEmpty() }
        // Exactly one product, the pack_night_drive in-app SKU. Set equality ignores order.
        assertEquals(setOf(PurchasesHolder.Sku("pack_night_drive", "inapp")), holder.getProducts())
    }

    @Test
    fun purchaseWhoseSignatureDoesNotVerifyIsRefused() {
        // The purchase JSON is otherwise complete, and the test expects the signature check to
        // turn it down.
        PlayStoreStandIn.setPurchases(listOf(Purchase(
            """{"orderId":"GPA.1234-5678","productId":"inapp_library","type":"subs","purchaseState":0,"purchaseToken":"token","acknowledged":true}""",
            "c2lnbmF0dXJl"
        )))
        // test() subscribes at once. settleConfig then lets the check finish, and assertValue
        // requires exactly one value, false.
        val premium = startThroughTheSplash().kodein().instance<IsPremiumUseCase>().execute(Unit).test()
        settleConfig()
        premium.assertValue(false)
    }
}
