/*
 * Registers OfferwallViewModel with Kodein in the activity-retained scope, so one view model is
 * kept for each Activity across configuration changes. The container supplies its dependencies,
 * except the analytics wrapper, which is built here around the injected Analyst.
 */
package offerwall

import android.app.Activity
import di.ModuleBase
import org.kodein.di.Kodein
import org.kodein.di.android.ActivityRetainedScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

object OfferwallModule : ModuleBase() {

    override val module = Kodein.Module("OfferwallModule") {
        bind<OfferwallViewModel>() with scoped<Activity>(ActivityRetainedScope).singleton {
            OfferwallViewModel(
                openMainScreensUseCase = instance(),
                navigationArgument = instance(),
                router = instance(),
                analytics = OfferwallAnalytics(instance())
            )
        }
    }
}
