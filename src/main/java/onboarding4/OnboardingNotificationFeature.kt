/*
 * Builds a Kodein module, exposed as this object's module, for onboarding notifications,
 * onboarding flag checks and the onboarding finisher. Most bindings are providers, so each lookup
 * creates a new instance. The controller is the exception: it is one singleton per
 * activity-retained scope, imported here as ActivityScope. The finisher receives that scoped
 * controller, so finishing onboarding reaches the same controller that the rest of that scope
 * uses.
 */
package onboarding4

import obnotificationdata.Exporter
import android.app.Application
import org.kodein.di.android.ActivityRetainedScope as ActivityScope
import ui.handlers.OnboardingFinisher
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton
import di.ModuleBase
import app.onboarding5.FinishOnboardingUseCase
import app.onboarding5.OnboardingPageSeenCheck
import app.onboarding5.SaveOnboardingFlagAction
import onboarding5.OnboardingNotificationController
import onboarding5.OnboardingNotifications

object OnboardingNotificationFeature : ModuleBase() {
    private val onboardingNotificationModule = Kodein.Module("OnboardingNotificationModule") {
        bind<OnboardingNotifications>() with provider {
            // Passes the Application's applicationContext, so the notifications object holds the
            // app context rather than an activity.
            OnboardingNotifications(
                context = (instance() as Application).applicationContext,
                notificationsManager = instance(),
            )
        }

        // The notification's texts, delays and destinations, from the "onboarding_notification"
        // feature.
        bind<Exporter>() with provider { Exporter(instance()) }

        // One controller per activity scope
        bind<OnboardingNotificationController>() with scoped(ActivityScope).singleton {
            // Each constructor argument is resolved by its parameter type from bindings made
            // elsewhere in the container.
            OnboardingNotificationController(
                applicationLifecycleEvents = instance(),
                onboardingNotificationDataProvider = instance(),
                onboardingSharedPreferences = instance(),
                onboardingNotifications = instance(),
                hasPremiumUseCase = instance(),
                wasObNotificationShownUseCase = instance(),
                saveObNotificationShownUseCase = instance(),
            )
        }

        // This action and the check below take the same preferences and the instance tagged
        // "app_version_code"; that tag must be bound elsewhere or resolution fails.
        bind<SaveOnboardingFlagAction>() with provider {
            SaveOnboardingFlagAction(
                onboardingSharedPreferences = instance(),
                appVersionCode = instance(tag = "app_version_code"),
            )
        }

        bind<OnboardingPageSeenCheck>() with provider {
            OnboardingPageSeenCheck(
                onboardingSharedPreferences = instance(),
                appVersionCode = instance(tag = "app_version_code"),
            )
        }

        // The explicit type argument fetches the scoped controller as the listener, so this must
        // be resolved with the activity scope available.
        bind<OnboardingFinisher>() with provider {
            FinishOnboardingUseCase(
                onboardingLifecycleListener = instance<OnboardingNotificationController>(),
            )
        }
    }

    override val module = onboardingNotificationModule
}
