/*
 * Gives both academy result screens one shared Kodein. It holds the analytics module, the result
 * argument read from the fragment arguments, and a presenter built from the level names and five
 * injected instances. Subclasses only choose a layout and bind it to that presenter, and they
 * attach the argument through withArgument. The lifecycle-owner context lets activity-scoped
 * bindings be found from this screen.
 */
package pads.loops.dj.make.music.beat.feature.academy.presentation.result

import academy.AcademyLevelNameProvider
import academy3.AcademyResultPresenter
import academy5.AcademyAnalyticsModule
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import org.kodein.di.KodeinContext
import org.kodein.di.android.subKodein
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.kcontext
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import pads.loops.dj.make.music.beat.common.ui.BaseFragment
import pads.loops.dj.make.music.beat.feature.academy.navigation.arguments.AcademyResultNavigationArgument

/**
 * What the success and failed result screens share: the presenter of the result in their argument.
 */
abstract class AcademyLevelResultFragment : BaseFragment<AcademyResultPresenter>() {

    override val kodein by subKodein(closestKodein()) {
        import(AcademyAnalyticsModule.module)
        bind<AcademyResultNavigationArgument>() with provider {
            // The `!!` throws if the fragment was made without withArgument.
            requireArguments().getParcelable<AcademyResultNavigationArgument>(ARGUMENT)!!
        }
        // A singleton inside this sub-Kodein gives one presenter per screen container, shared by
        // every lookup in it. The five instance() calls resolve by type from this container or its
        // parent.
        bind<AcademyResultPresenter>() with singleton {
            AcademyResultPresenter(AcademyLevelNameProvider(resources), instance(), instance(), instance(), instance(), instance())
        }
    }

    // Activity-scoped bindings (the analyst) are reached through the screen as a lifecycle owner.
    override val kodeinContext: KodeinContext<*> = kcontext<LifecycleOwner>(this)

    override val viewModel: AcademyResultPresenter by instance()

    companion object {
        private const val ARGUMENT = "academyResultArgument"

        fun <F : AcademyLevelResultFragment> F.withArgument(argument: AcademyResultNavigationArgument) =
            also { it.arguments = Bundle(1).apply { putParcelable(ARGUMENT, argument) } }
    }
}
