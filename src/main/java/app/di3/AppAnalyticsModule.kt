/*
 * Registers Kodein singletons for a Firebase analyst and a combined "SubscriptionPushAnalyst" that
 * adds the Firebase analyst to the shared set from CommonAnalyticsModule. Both need an Application
 * and a Boolean tagged "ConsentGranted" bound in the same container.
 */
package app.di3

import analytics.Analyst
import di.ModuleBase
import app.analytics9.FirebaseAnalyst
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

object AppAnalyticsModule : ModuleBase() {

    override val module = Kodein.Module("appAnalyticsModule", init = AppAnalyticsBindings)

    private object AppAnalyticsBindings : (Kodein.Builder) -> Unit {
        private fun Kodein.Builder.bind() {
            bind<Analyst>(tag = "FirebaseAnalyst") with singleton {
                FirebaseAnalyst(
                    app = instance(),
                    consentGranted = instance<Boolean>(tag = "ConsentGranted")
                )
            }

            // The Firebase analyst is looked up by its tag, so the combined analyst reuses that
            // singleton instead of making a second one.
            bind<Analyst>(tag = "SubscriptionPushAnalyst") with singleton {
                CommonAnalyticsModule.createAnalytics(this)
                    .addAnalyst(instance(tag = "FirebaseAnalyst"))
                    .build()
            }
        }

        override fun invoke(mod: Kodein.Builder) {
            mod.bind()
        }
    }
}
