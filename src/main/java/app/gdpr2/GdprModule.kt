package app.gdpr2

import advertising.AdvertisingIdProvider
import android.content.Context
import app.gdpr.ConsentListener
import consent2.ConsentController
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
import org.kodein.di.android.ActivityRetainedScope as ActivityScope

object GdprModule : ModuleBase() {
    /**
     * With silent override disabled, binding any of these types again fails unless the override is
     * declared explicitly.
     */
    override val module = Kodein.Module(name = "GdprModule", allowSilentOverride = false) {
        // One instance per activity scope, so each new scope gets its own.
        bind<PrivacySettingsConsent>() with scoped(ActivityScope).singleton {
            PrivacySettingsConsent(
                activity = instance<Context>(),
                consentStore = instance(),
                consentInit = instance(),
            )
        }

        bind<ConsentSetter>() with scoped(ActivityScope).singleton {
            ConsentSetter(analyst = instance())
        }

        bind<ConsentStatusUseCase>() with scoped(ActivityScope).singleton {
            ConsentStatusUseCase(consentInit = instance())
        }

        // Unscoped singleton: one ConsentSetup for the whole container, not one per activity.
        bind<ConsentSetup>() with singleton {
            ConsentSetup(
                analyst = instance(),
                consentListener = instance(),
                advertisingIdProvider = AdvertisingIdProvider(context = instance<Context>()),
                consentInit = instance()
            )
        }

        // The consent listener is served by the per-activity consent controller
        bind<ConsentListener>() with scoped(ActivityScope).singleton {
            ConsentController(
                consentHandler = instance(),
                consentController = instance(),
                contactHandler = instance()
            )
        }
    }
}
