/*
 * Registers Kodein singletons for Facebook, Amplitude and in-house analysts, and provides
 * createAnalytics to collect them into an AnalystBuilder. Callers can add more analysts to that
 * builder before build(). The bindings need an Application and a "ConsentGranted" Boolean from the
 * container. This module must be loaded before createAnalytics runs, or the three tags cannot
 * resolve.
 */
package app.di3

import amplitude.AmplitudeAnalytics
import analytics.Analyst
import analytics.AnalystBuilder
import analytics.LoggingAnalyst
import android.app.Application
import di.ModuleBase
import analytics4.AllowedEventFilter
import facebook.FacebookAnalyst
import app.analytics5.InhouseAnalytics
import app.analytics5.InhouseAnalystParams
import org.kodein.di.DKodeinAware
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import pads.loops.dj.make.music.beat.R

object CommonAnalyticsModule : ModuleBase() {

    override val module = Kodein.Module("commonAnalyticsModule", init = CommonAnalyticsBindings)

    private object CommonAnalyticsBindings : (Kodein.Builder) -> Unit {

        private fun Kodein.Builder.bind() {
            bind<FacebookAnalyst>(tag = "FacebookAnalyst") with singleton {
                FacebookAnalyst(
                    context = instance(),
                    consentGranted = instance<Boolean>(tag = "ConsentGranted")
                )
            }

            bind<AmplitudeAnalytics>(tag = "AmplitudeAnalyst") with singleton {
                // The Application supplies both the context and the resources, and the key is read
                // only once because the binding is a singleton.
                val context: Application = instance()
                val apiKey = instance<Application>().getString(R.string.amplitude_key)
                val consentGranted = instance<Boolean>(tag = "ConsentGranted")
                AmplitudeAnalytics(
                    context = context,
                    apiKey = apiKey!!,
                    customInitialization = false,
                    eventFilter = AllowedEventFilter(),
                    consentGranted = consentGranted
                )
            }

            // Bound as the Analyst interface rather than a concrete type; createAnalytics looks it
            // up by this tag.
            bind<Analyst>(tag = "DradarioInhouseAnalyst") with singleton {
                val context: Application = instance()
                InhouseAnalytics(
                    application = context,
                    params = InhouseAnalystParams(
                        instance<Application>().getString(R.string.dradario_id),
                        InhouseAnalytics.Environment.ProductionEnvironment
                    )
                )
            }

        }

        override fun invoke(mod: Kodein.Builder) {
            mod.bind()
        }
    }

    /** Builder preloaded with the common analysts and a logging analyst. */
    fun createAnalytics(kodein: DKodeinAware): AnalystBuilder {
        // Every call returns a new builder and a new LoggingAnalyst, but the other three analysts
        // are the shared container singletons.
        return AnalystBuilder()
            .addAnalyst(kodein.instance(tag = "AmplitudeAnalyst"))
            .addAnalyst(kodein.instance(tag = "FacebookAnalyst"))
            .addAnalyst(kodein.instance(tag = "DradarioInhouseAnalyst"))
            .addAnalyst(LoggingAnalyst())
    }
}
