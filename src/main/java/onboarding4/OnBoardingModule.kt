/*
 * Declares the Kodein bindings for the onboarding screens. Each bind ties a type to a factory
 * block, and that block's instance() calls pull constructor arguments from whatever container
 * imports this module. Provider bindings build a new object on every lookup. Scoped singletons
 * keep one object per Android lifecycle owner or per Activity, so the objects a screen depends on
 * are shared within that screen. Tags let several values of one type coexist, and a lookup's tag
 * must match its bind's tag exactly, as with the "CloseAppClickConsumer" consumer that the
 * multi-page view model receives.
 */
package onboarding4

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.onboarding.SoundPlayer
import org.kodein.di.bindings.WeakContextScope
import app.premium.PremiumPurchaseViewModel
import ui.handlers.ErrorHandler
import app.onboarding2.MultiPageOnboardingViewModel
import onboarding3.OnboardingBuyViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton
import pads.loops.dj.make.music.beat.feature.onboarding.presentation.dialog.OnboardingCloseDialogLauncher
import app.onboarding4.PurchaseTracker
import app.onboarding.dialog.OnboardingCloseDialogInteractor
import di.ModuleBase
import app.onboarding5.AbstractPriceAndTrialUseCase
import app.onboarding5.ButtonTextProvider
import app.onboarding5.CloseDialogShownCheck
import app.onboarding5.CloseTextProvider
import app.onboarding5.InAppPriceAndTrialUseCase
import app.onboarding5.OfferwallNavigationFlow
import app.onboarding5.OnboardingCloseEnabledUseCase
import app.onboarding5.PriceAndTrialUseCase
import app.onboarding5.ShowOnboardingCloseDialogUseCase
import app.onboarding5.SpecialOfferEnabledUseCase
import app.onboarding5.SpecialOfferPriceUseCase
import app.onboarding5.SpecialOfferProductIdUseCase
import app.labels.Labeled
import offerwall.OfferwallDataProvider
import app.platform.PrivacyPolicyProvider
import app.startup2.OnboardingCompletionSaver
import io.reactivex.functions.Consumer
import onboarding.close.OnboardingCloseRepository
import onboarding.close.OnboardingCloseSource
import specialoffer.SpecialOfferRepository
import specialoffer.SpecialOfferSource
import ui.handlers.CheckNetworkConnectionUseCase
import ui.handlers.SaveOnBoardingShownUseCase
import unsubscribed.UnsubscribedDataProvider

/**
 * Being a Kotlin object, a single module definition is shared by every container that includes it
 * through the overridden module property.
 */
object OnBoardingModule : ModuleBase() {

    override val module =
        Kodein.Module(
            name = "MultiPageOnBoardingModule",
            init = {
                bind<AbstractPriceAndTrialUseCase>() with provider {
                    // Receives the container itself rather than resolved arguments, so which
                    // dependencies it looks up is decided inside that class, not here.
                    InAppPriceAndTrialUseCase(
                        kodein
                    )
                }

                bind<ButtonTextProvider>() with provider {
                    ButtonTextProvider(instance())
                }

                bind<CloseTextProvider>() with provider {
                    CloseTextProvider(instance())
                }

                bind<SpecialOfferEnabledUseCase>() with provider {
                    SpecialOfferEnabledUseCase(
                        instance()
                    )
                }

                bind<OnboardingCloseEnabledUseCase>() with provider {
                    OnboardingCloseEnabledUseCase(
                        instance()
                    )
                }

                bind<ShowOnboardingCloseDialogUseCase>() with provider {
                    ShowOnboardingCloseDialogUseCase(
                        instance(),
                        instance()
                    )
                }

                bind<OnboardingCloseDialogInteractor>() with scoped(WeakContextScope<Activity>()).singleton {
                    // One launcher per Activity, held through the weak context scope so it does
                    // not keep that Activity reachable. The cast throws if the scope's Activity is
                    // not a FragmentActivity.
                    OnboardingCloseDialogLauncher(context as FragmentActivity)
                }

                bind<MultiPageOnboardingViewModel>() with scoped(AndroidLifecycleScope).singleton {
                    // Twenty positional arguments, each resolved by the type the constructor
                    // expects at that position. Only the eighteenth is tagged, so reordering the
                    // constructor's parameters changes which binding each slot receives. The
                    // lifecycle scope gives one view model per lifecycle owner.
                    MultiPageOnboardingViewModel(
                        instance(),
                        instance(),
                        instance(),
                        instance(),
                        instance(),
                        instance(),
                        instance(),
                        instance(),
                        instance(),
                        instance(),
                        instance(),
                        instance(),
                        instance(),
                        instance(),
                        instance(),
                        instance(),
                        instance(),
                        instance(tag = "CloseAppClickConsumer"),
                        instance(),
                        instance()
                    )
                }

                bind<OnboardingBuyViewModel>() with scoped(AndroidLifecycleScope).singleton {
                    // Ten untagged arguments under the same lifecycle scope, so repeated lookups
                    // from one screen share a single buy view model.
                    OnboardingBuyViewModel(
                        instance(),
                        instance(),
                        instance(),
                        instance(),
                        instance(),
                        instance(),
                        instance(),
                        instance(),
                        instance(),
                        instance()
                    )
                }

                bind<PremiumPurchaseViewModel>() with provider {
                    // Bound with a plain provider, unlike the other view models here, so every
                    // lookup creates a fresh one. The third and fourth arguments come from
                    // bindings made elsewhere under those exact tags.
                    PremiumPurchaseViewModel(
                        instance(),
                        instance(),
                        instance(tag = "tag_purchase_show_progress"),
                        instance(tag = "tag_purchase_show_error"),
                        instance(),
                        instance()
                    )
                }

                bind<PurchaseTracker>() with provider {
                    // The second argument is the binding tagged "PurchaseAnalystWrapper", not the
                    // untagged binding of that type.
                    PurchaseTracker(
                        instance(),
                        instance(tag = "PurchaseAnalystWrapper")
                    )
                }

                bind<SoundPlayer>() with scoped(AndroidLifecycleScope).singleton {
                    // One player per lifecycle owner, shared by everything resolved for the same
                    // screen.
                    SoundPlayer(
                        instance()
                    )
                }

                bind<SpecialOfferProductIdUseCase>() with provider {
                    SpecialOfferProductIdUseCase(
                        instance(),
                        instance(),
                        instance()
                    )
                }

                bind<PriceAndTrialUseCase>() with provider {
                    // PriceAndTrialUseCase resolves to the special-offer implementation, while
                    // AbstractPriceAndTrialUseCase resolves to the in-app one, so the type a
                    // caller asks for selects the pricing source.
                    SpecialOfferPriceUseCase(
                        kodein
                    )
                }

                bind<ErrorHandler>() with provider {
                    // Every ErrorHandler lookup in a container using this module receives this
                    // flow, built from four untagged dependencies.
                    OfferwallNavigationFlow(
                        instance(),
                        instance(),
                        instance(),
                        instance()
                    )
                }

                bind<SpecialOfferSource>() with provider { SpecialOfferRepository(instance()) }

                bind<UnsubscribedDataProvider>() with provider { UnsubscribedDataProvider(instance()) }

                bind<OnboardingCloseSource>() with provider { OnboardingCloseRepository(instance()) }

                bind<Labeled>() with provider { PrivacyPolicyProvider() }

                // What the offerwall that the onboarding ends on offers (feature of its own).
                bind<OfferwallDataProvider>() with provider { OfferwallDataProvider(instance()) }

                bind<CheckNetworkConnectionUseCase>() with provider {
                    // The explicit type argument makes the lookup use the Application binding
                    // instead of whatever type the parameter would infer.
                    CheckNetworkConnectionUseCase(instance<android.app.Application>())
                }

                bind<SaveOnBoardingShownUseCase>() with provider {
                    // The version value is taken from the binding tagged "app_version_code".
                    OnboardingCompletionSaver(instance(), instance(tag = "app_version_code"))
                }

                // Leaving from the first page closes the app: the screen's activity finishes.
                bind<Consumer<Unit>>(tag = "CloseAppClickConsumer") with scoped(WeakContextScope<Activity>()).singleton {
                    // Inside a WeakContextScope binding, context is the scope's Activity. Copying
                    // it into a local lets the lambda call finish on that Activity when the
                    // consumer runs.
                    val activity = context
                    Consumer<Unit> { activity.finish() }
                }

                bind<CloseDialogShownCheck>() with scoped(WeakContextScope<Activity>()).singleton {
                    // Same per-Activity scope and cast as the dialog launcher: a
                    // non-FragmentActivity context makes this lookup throw.
                    CloseDialogShownCheck(
                        context as FragmentActivity
                    )
                }
            }
        )
}
