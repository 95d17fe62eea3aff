package app.rewarded

import premium.GetPremiumSubscriptionUseCase
import android.app.Activity
import rewarded.promo.RewardedPromoManager
import ui.handlers.CheckNetworkConnectionUseCase
import android.app.Application
import promo.rewarded.RewardedPromoResultHandler
import app.promo.startup.InterstitialInterceptorInstaller
import org.kodein.di.android.ActivityRetainedScope as ActivityKodeinScope
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import pads.loops.dj.make.music.beat.common.entity.PackClickData
import app.pads.rewardedpromo.PromoPurchaseFlow
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton
import app.analytics4.PurchaseTracker
import ui.handlers.IsPackUnlockedUseCase
import app.pads.rewardedpromo.RewardedPackUnlocker
import app.ads5.AdsIdsUseCase
import app.ads5.RewardedDataUseCase
import app.ads5.RewardedPremiumGate
import app.ads5.SamplePriveRixChecker
import app.ads5.UnlockRewardWithVideoUseCase
import di.ModuleBase
import promo.rewarded.RewardedPromoWrapper
import billing.usecase.PurchaseSubscriptionUseCase
import app.dispatch.FlowControllerRegistry
import pads.loops.dj.make.music.beat.common.entity.RewardedData
import promo.rewarded.PromoEnabledChecker
import promo.rewarded.PromoResult
import promo.rewarded.RewardedPromoCoordinator
import rewarded.RewardedDataProvider

/**
 * Registers the rewarded dependencies into Kodein.
 */
object RewardedModule : ModuleBase() {

    override val module = Kodein.Module("rewardedModule") {

        // provider builds a new PurchaseTracker on every retrieval, so each dependent, including
        // the result handler below, gets its own instance.
        bind<PurchaseTracker>() with provider { PurchaseTracker(instance()) }
        // One instance per Activity under ActivityKodeinScope, so screens never share this
        // manager.
        bind<RewardedPromoManager>() with scoped<Activity>(ActivityKodeinScope).singleton {
            // Untagged arguments are matched by the inferred parameter type. The two tags must
            // match bindings declared elsewhere, or retrieval fails at runtime.
            RewardedPromoManager(
                instance(),
                instance(),
                instance(),
                instance("RewardedDialogRelay"),
                instance("RewardedResultBehaviorRelay"),
                instance(),
                CheckNetworkConnectionUseCase(instance<Application>()),
                instance()
            )
        }

        bind<RewardedPromoResultHandler>() with scoped<Activity>(ActivityKodeinScope).singleton {
            // Dependencies are resolved in this order before the constructor call
            val unlockRewardWithVideoUseCase: UnlockRewardWithVideoUseCase = instance()
            val purchaseSubscriptionUseCase: PurchaseSubscriptionUseCase = instance()
            val purchaseTracker: PurchaseTracker = instance()
            val getPremiumSubscriptionUseCase: GetPremiumSubscriptionUseCase = instance()
            // Tags tell the relays apart from other bindings of the same generic type.
            val progressRelay: BehaviorRelay<Boolean> = instance("tag_purchase_show_progress")
            val errorRelay: PublishRelay<Unit> = instance("tag_purchase_show_error")
            val interstitialInterceptorInstaller: InterstitialInterceptorInstaller = instance()
            val flowControllerRegistry: FlowControllerRegistry = instance()
            // The registry is resolved last but passed first. The explicitly typed locals keep
            // each instance() call tied to the right parameter.
            PromoPurchaseFlow(flowControllerRegistry, unlockRewardWithVideoUseCase, purchaseSubscriptionUseCase, purchaseTracker, getPremiumSubscriptionUseCase, progressRelay, errorRelay, interstitialInterceptorInstaller)
        }

        // Callers asking for PromoPurchaseFlow receive a SamplePriveRixChecker.
        bind<IsPackUnlockedUseCase>() with scoped<Activity>(ActivityKodeinScope).singleton {
            SamplePriveRixChecker(instance())
        }
        bind<AdsIdsUseCase>() with scoped<Activity>(ActivityKodeinScope).singleton {
            AdsIdsUseCase(instance())
        }
        bind<UnlockRewardWithVideoUseCase>() with scoped<Activity>(ActivityKodeinScope).singleton {
            UnlockRewardWithVideoUseCase(instance())
        }

        // provider gives a fresh RewardedUnlockUseCase per retrieval, unlike the Activity-scoped
        // singletons.
        bind<RewardedPremiumGate>() with provider { RewardedPremiumGate(instance(), instance()) }
        bind<RewardedPackUnlocker>() with scoped<Activity>(ActivityKodeinScope).singleton {
            RewardedPackUnlocker(
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                instance("UnlockedLorriTorRelay"),
                instance()
            )
        }

        bind<RewardedDataUseCase>() with provider { RewardedDataUseCase(instance()) }

        bind<GetPremiumSubscriptionUseCase>() with provider { GetPremiumSubscriptionUseCase(instance()) }
        bind<RewardedDataProvider>() with provider { FeatureRewardedDataProvider(instance()) }
        bind<PromoEnabledChecker>() with provider { PromoEnabledChecker(instance()) }
        bind<FlowControllerRegistry>() with scoped<Activity>(ActivityKodeinScope).singleton { FlowControllerRegistry() }
        bind<RewardedPromoCoordinator>() with scoped<Activity>(ActivityKodeinScope).singleton {
            RewardedPromoCoordinator(instance(), instance(), instance())
        }
        // The packs a rewarded video has unlocked, as the pack lists show them.
        bind<BehaviorRelay<Set<String>>>("UnlockedLorriTorRelay") with scoped<Activity>(ActivityKodeinScope).singleton {
            BehaviorRelay.create<Set<String>>()
        }
        // The last locked pack the user tapped, which the dashboard and My Music unlock after a video.
        bind<BehaviorRelay<PackClickData>>("LastLockedPackClick") with scoped<Activity>(ActivityKodeinScope).singleton {
            BehaviorRelay.create<PackClickData>()
        }
        // The rewarded promo's dialog: its data out, the user's choice back.
        bind<PublishRelay<RewardedData>>("RewardedDialogRelay") with scoped<Activity>(ActivityKodeinScope).singleton {
            PublishRelay.create<RewardedData>()
        }
        bind<PublishRelay<PromoResult>>("RewardedResultBehaviorRelay") with scoped<Activity>(ActivityKodeinScope).singleton {
            PublishRelay.create<PromoResult>()
        }
    }

}
