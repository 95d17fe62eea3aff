/*
 * Registers the Kodein bindings for consent and privacy settings. Most objects are singletons
 * within an activity-retained scope, so each activity gets its own set, which survives
 * configuration changes. The partner list is the exception: it is one container-wide singleton.
 * Every factory resolves its dependencies with instance() only when first requested, so asking for
 * ShowGdprIfNeededUseCase builds ConsentSetup and PrivacySettingsConsent, and ConsentSetup in turn
 * pulls in the consent listener of the same scope.
 */
package app.gdpr2

import advertising.AdvertisingIdProvider
import android.content.Context
import app.gdpr.ConsentListener
import consent2.ConsentController
import app.startup2.AdsEventForwarder
import ui.handlers.ConsentUseCase
import consent2.ConsentSetup
import di.ModuleBase
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton
import app.consent2.ConsentSetter
import app.consent2.ConsentStatusUseCase
import app.consent2.PrivacySettingsConsent
import com.dradario.gdpr.promo.PrivacySettingsFeature
import gz.GdprFeatureProvider
import pads.loops.dj.make.music.beat.gdpr.domain.usecase.ShowGdprIfNeededUseCase
import org.kodein.di.android.ActivityRetainedScope as ActivityScope

object GdprModule : ModuleBase() {
    /**
     * With allowSilentOverride false, a binding here that replaces an existing one must be
     * explicitly marked as an override, or Kodein rejects it.
     */
    override val module = Kodein.Module(name = "GdprModule", allowSilentOverride = false) {
        // Within one scope, all lookups share the first instance built. The Context it receives is
        // whatever Context the container resolves.
        bind<PrivacySettingsConsent>() with scoped(ActivityScope).singleton {
            PrivacySettingsConsent(
                context = instance<Context>(),
                gdprFeatureProvider = instance(),
                gdprInitializer = instance(),
            )
        }

        bind<ConsentSetter>() with scoped(ActivityScope).singleton {
            ConsentSetter(analyst = instance())
        }

        bind<ConsentStatusUseCase>() with scoped(ActivityScope).singleton {
            ConsentStatusUseCase(gdprInitializer = instance())
        }

        // One ConsentSetup per activity scope, so it uses that activity's consent listener.
        bind<ConsentSetup>() with scoped(ActivityScope).singleton {
            // The advertising ID provider is built directly here rather than injected, so each
            // scope's ConsentSetup gets its own provider.
            ConsentSetup(
                analyst = instance(),
                consentListener = instance(),
                idProvider = AdvertisingIdProvider(context = instance<Context>()),
                gdprInitializer = instance()
            )
        }

        // Both dependencies are scoped the same way, so this use case works on the same activity's
        // ConsentSetup and PrivacySettingsConsent as other consumers in that scope.
        bind<ShowGdprIfNeededUseCase>() with scoped(ActivityScope).singleton {
            ShowGdprIfNeededUseCase(consentSetup = instance(), privacySettingsConsent = instance())
        }

        // The partners the privacy settings list, with their privacy pages.
        bind<GdprFeatureProvider>() with singleton {
            // Unscoped, so every activity scope shares this one partner list.
            GdprFeatureProvider(
                PrivacySettingsFeature(
                    advertisingPartners = listOf(
                        PrivacySettingsFeature.Partner("AppLovin", "https://www.applovin.com/privacy/")
                    ),
                    analyticsPartners = listOf(
                        PrivacySettingsFeature.Partner("Google Firebase", "https://firebase.google.com/support/privacy"),
                        PrivacySettingsFeature.Partner("AppsFlyer", "https://www.appsflyer.com/legal/privacy-policy/"),
                        PrivacySettingsFeature.Partner("Amplitude", "https://amplitude.com/privacy")
                    )
                )
            )
        }

        // The advertising-data permission goes to the activity's ads facade.
        bind<ConsentUseCase>() with scoped(ActivityScope).singleton { AdsEventForwarder(instance()) }

        // The consent listener is served by the per-activity consent controller
        bind<ConsentListener>() with scoped(ActivityScope).singleton {
            // Each constructor argument is resolved by its parameter type when the listener is
            // first requested in a scope.
            ConsentController(
                setAdvertisingDataCollectPermissionUseCase = instance(),
                setEnableCollectAnalyticsUseCase = instance(),
                contactSupportUseCase = instance()
            )
        }
    }
}
