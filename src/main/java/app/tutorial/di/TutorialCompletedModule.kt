/*
 * Kodein module for the tutorial-completed screen: a view model kept per lifecycle owner, and
 * analytics created anew on each request.
 */
package app.tutorial.di

import androidx.lifecycle.LifecycleOwner
import analytics.Analyst
import di.ModuleBase
import tutorial.TutorialAnalytics
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

object TutorialCompletedModule : ModuleBase() {
    override val module = Kodein.Module("TutorialCompletesModule") {
        // One instance per LifecycleOwner, reused while that owner's scope lives.
        bind<TutorialCompletedViewModel>() with scoped<LifecycleOwner>(AndroidLifecycleScope).singleton {
            TutorialCompletedViewModel(
                instance(tag = "navigation_argument"),
                instance(),
                instance(),
                instance(),
                instance(),
                instance()
            )
        }

        // A new TutorialAnalytics on every request, wrapping the bound Analyst.
        bind<TutorialAnalytics>() with provider { TutorialAnalytics(instance<Analyst>()) }
    }
}
