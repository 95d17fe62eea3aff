/*
 * Wires in-app purchase objects into Kodein after importing BillingManagerModule's bindings.
 * Bindings scoped to the activity scope yield one instance per Activity, while provider bindings
 * build a fresh object on each request. Three EventTracker bindings are told apart by tag:
 * Purchaser logs through UserIdParamsLogger, which wraps the Firebase-tagged tracker. The progress
 * and error relays are per-Activity singletons, so emitters and subscribers in one Activity share
 * them.
 */
package app.billing4

import analytics.purchase.PurchaseAnalystAdapter
import android.app.Activity
import di.ModuleBase
import app.inapp.events.UserIdParamsLogger
import purchase.firebase.InAppPurchaseAnalytics
import app.purchase.PurchaseInfo
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton
import app.analytics6.EventTracker
import purchase.PurchaseAnalystImpl
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import app.kodein.ComponentFactory
import app.pack.store.Purchaser
import app.pack.store.PurchasesHolder
import app.di.bindings.ProviderFactoryK
import app.promo.startup.AppConfigInitializer
import app.startup2.ContextFlagReader
import flags.Flags
import app.preferences2.BillingPreferences
import premium.PaywallViewModel
import billing.usecase.ClearPremiumFlagUseCase
import billing.usecase.CloseAdsUseCase
import billing.usecase.FirstLaunchBillingSetup
import billing.usecase.IsPremiumUseCase
import billing.usecase.PriceAndTrialUseCase
import billing.usecase.PurchaseSubscriptionUseCase

/**
 * In-app purchase bindings; singletons live per Activity, use cases are created on each request.
 */
object InAppModule : ModuleBase() {
    override val module: Kodein.Module = Kodein.Module(
    name = "InAppModule",
    init = {
        import(BillingManagerModule.module)
        val activity = ComponentFactory.activityScope
        bind<Purchaser>() with scoped<Activity>(activity).singleton {
            // Inside a scoped binding, context is the scope's Activity, and the tagged tracker
            // sends Purchaser's events through the user-id logger.
            Purchaser(instance(), context,
                instance("tag_dradario_id_inapp_logger"), instance())
        }
        bind<PurchaseInfo>() with scoped<Activity>(activity).singleton {
            PurchaseInfo(instance())
        }
        bind<IsPremiumUseCase>() with provider {
                IsPremiumUseCase(instance())
        }
        bind<PriceAndTrialUseCase>() with provider {
                PriceAndTrialUseCase(instance())
        }
        bind<PurchaseSubscriptionUseCase>() with scoped<Activity>(activity).singleton {
                // Unlike IsPremiumUseCase and PriceAndTrialUseCase, this use case is shared by
                // everything in one Activity.
                PurchaseSubscriptionUseCase(instance(), instance())
        }
        bind<FirstLaunchBillingSetup>() with scoped<Activity>(activity).singleton {
            FirstLaunchBillingSetup(instance(), instance())
        }
        bind<ClearPremiumFlagUseCase>() with scoped<Activity>(activity).singleton {
            ClearPremiumFlagUseCase(instance())
        }
        bind<BehaviorRelay<Boolean>>(tag = "tag_purchase_show_progress") with scoped<Activity>(activity).singleton {
            BehaviorRelay.create<Boolean>()
        }
        bind<PublishRelay<Unit>>(tag = "tag_purchase_show_error") with scoped<Activity>(activity).singleton {
            PublishRelay.create<Unit>()
        }
        bind<EventTracker>(tag = "tag_dradario_id_inapp_logger") with scoped<Activity>(activity).singleton {
            // Resolves the Firebase-tagged tracker below, so both loggers are singletons of the
            // same Activity.
            UserIdParamsLogger(instance("tag_firebase_inapp_logger"))
        }
        bind<EventTracker>(tag = "tag_firebase_inapp_logger") with scoped<Activity>(activity).singleton {
            InAppPurchaseAnalytics(context,
                instance())
        }
        // Bound under the interface, created as the adapter.
        bind<EventTracker>() with scoped<Activity>(activity).singleton {
            // Resolution fails at runtime unless a PurchaseAnalystImpl is bound under the tag
            // PurchaseAnalystWrapper in this container.
            PurchaseAnalystAdapter(instance<PurchaseAnalystImpl>(tag = "PurchaseAnalystWrapper"))
        }
        bind<PurchasesHolder>() with scoped<Activity>(activity).singleton {
            // Each Activity gets its own holder, so purchases written into it are seen only within
            // that Activity.
            PurchasesHolder()
        }
        // Started with the activity: once the config is loaded, its products and the stored
        // premium flag go to the PurchasesHolder.
        bind<AppConfigInitializer>() with provider(ProviderFactoryK)
        bind<Flags>() with provider { Flags(ContextFlagReader(instance())) }
        bind<PaywallViewModel>() with provider {
            // The second argument resolves the binding tagged CloseAppClickConsumer.
            PaywallViewModel(instance(), instance(tag = "CloseAppClickConsumer"))
        }
        bind<BillingPreferences>() with scoped<Activity>(activity).singleton {
            BillingPreferences(context)
        }
        bind<CloseAdsUseCase>() with provider {
            CloseAdsUseCase(instance())
        }
    }
    )
}
