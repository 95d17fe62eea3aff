/*
 * Registers the academy promo dialog's bindings in a Kodein module: an analytics object built from
 * two injected instances, and a use case built from five. Because both are provider bindings, each
 * retrieval constructs a fresh object.
 */
package app.promo

import app.academy2.AcademyPromoDialogUseCase
import app.analytics2.AcademyPopupAnalytics

import di.ModuleBase

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

/**
 * A module for registering the necessary components for the academy promotional dialog.
 */
object AcademyPromoModule : ModuleBase() {

    override val module: Kodein.Module = Kodein.Module("academyPromoDialogModule") {
        bind<AcademyPopupAnalytics>() with provider {
            AcademyPopupAnalytics(
                instance(),
                instance(),
            )
        }

        // Each instance() call resolves by the type of the constructor parameter in its position,
        // so argument order must match the constructor.
        bind<AcademyPromoDialogUseCase>() with provider {
            AcademyPromoDialogUseCase(
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
            )
        }
    }
}
