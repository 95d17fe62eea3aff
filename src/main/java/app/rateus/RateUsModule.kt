/*
 * Binds rate-us types in a Kodein module with providers, so each lookup builds a new instance: the
 * popup as a presenter on the current context, and the listener as the analytics class.
 */
package app.rateus

import androidx.fragment.app.FragmentActivity
import di.ModuleBase
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import pads.loops.dj.make.music.beat.feature.rateus.RateUsPresenter
import rateus.RateUsListener
import rateus.RateUsPopup

object RateUsModule : ModuleBase() {
    override val moduleDefinition: Kodein.Module =
        Kodein.Module("rateUsModule") {
            bind<RateUsPopup>() with provider {
                // The module's context must be a FragmentActivity, or this cast throws.
                RateUsPresenter(context as FragmentActivity)
            }
            bind<RateUsListener>() with provider {
                RateUsAnalytics(instance())
            }
        }
}
