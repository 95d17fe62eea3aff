package app.billing4

import di.ModuleBase
import app.billing.Auth
import app.pack.store.PackStore
import app.pack.store.PurchaseManager
import app.pack.store.Purchaser
import app.pack.store.PurchasesHolder
import app.purchase.PurchaseInfo
import org.kodein.di.Kodein
import org.kodein.di.android.ActivityRetainedScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

internal object BillingManagerModule : ModuleBase() {
    override val module = Kodein.Module("BillingManagerModule") {
        // One purchase manager per activity
        bind<PackStore>() with scoped(ActivityRetainedScope).singleton {
            // Each dependency is looked up in the container, so Purchaser and
            // PurchaseInfo must be bound in a module loaded alongside this one.
            PurchaseManager(instance<Purchaser>(), instance<PurchaseInfo>())
        }
        // The promo engine's billing question goes to the same purchase manager.
        bind<Auth>() with scoped(ActivityRetainedScope).singleton { instance<PackStore>() as PurchaseManager }
    }
}
