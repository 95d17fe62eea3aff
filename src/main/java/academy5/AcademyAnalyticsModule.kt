/*
 * Registers a Kodein module that builds academy analytics from the shared Analyst, and exposes it
 * through the module property.
 */
package academy5

import analytics.Analyst
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import analytics.academy.AcademyAnalytics
import di.ModuleBase

internal object AcademyAnalyticsModule : ModuleBase() {
    private val analyticsModule: Kodein.Module = Kodein.Module("AcademyAnalyticsModule") {
        // With provider, each lookup constructs a new AcademyAnalytics.
        bind<AcademyAnalytics>() with provider {
            AcademyAnalytics(instance<Analyst>())
        }
    }

    override val module: Kodein.Module get() = analyticsModule
}
