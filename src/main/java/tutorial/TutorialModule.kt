/*
 * Declares the Kodein bindings for the tutorial screen on top of the imported PadsModule bindings.
 * The view model and strings each keep one instance per activity, while analytics is built anew on
 * each request.
 */
package tutorial

import android.app.Activity
import org.kodein.di.bindings.WeakContextScope as WeakScope
import app.di4.PadsModule
import di.ModuleBase
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import org.kodein.di.android.ActivityRetainedScope as ActivityScope

object TutorialModule : ModuleBase() {

    override val module = Kodein.Module(name = "TutorialModule") {

        import(PadsModule.module)

        // One LoopsViewModel per activity in the activity-retained scope; all arguments are
        // resolved from the container except a fixed sample pack, and two are picked by tag.
        bind<LoopsViewModel>() with scoped<Activity>(ActivityScope).singleton {
            LoopsViewModel(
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
                    instance(tag = "downloadProgress"),
                    instance(),
                    SamplePack("takearest"),
                    instance(),
                    instance(),
                    instance(tag = "navigation_argument"),
                    instance(),
                    instance(),
                    instance(),
                    instance()
            )
        }

        // Strings are read from the activity's resources and cached per activity in a weak-context
        // scope.
        bind<TutorialStrings>() with scoped<Activity>(WeakScope()).singleton {
            TutorialStrings(context.resources)
        }

        // A provider binding, so every retrieval builds a new TutorialAnalytics.
        bind<TutorialAnalytics>() with provider {
            TutorialAnalytics(analyst = instance())
        }
    }
}
