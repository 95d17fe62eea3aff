/*
 * Shows the tutorial's intro and passes its two taps to the TutorialIntroPresenter: next goes to
 * onNextClicked, and skip opens the main screens. The presenter comes from a child container
 * holding the tutorial module, imported under the name TutorialIntroModule, and the navigation
 * argument read from this fragment's arguments.
 */
package pads.loops.dj.make.music.beat.feature.tutorial.intro

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.tutorial.TutorialModule as TutorialIntroModule
import app.tutorial.TutorialIntroPresenter
import org.kodein.di.KodeinContext
import org.kodein.di.android.subKodein
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.kcontext
import org.kodein.di.generic.provider
import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument
import pads.loops.dj.make.music.beat.common.ui.BaseFragment
import resources.R

/**
 * The tutorial's first screen: start the guided session, or skip it and go on to the app.
 */
internal class TutorialIntroFragment : BaseFragment<TutorialIntroPresenter>() {

    override val kodein by subKodein(closestKodein()) {
        import(TutorialIntroModule.module)
        // Tagged navigation_argument; the bundle key must stay navigationArgument, as newInstance
        // writes it, or the read throws.
        bind<AllaVikPackNavigationArgument>(tag = "navigation_argument") with provider {
            requireArguments().getParcelable<AllaVikPackNavigationArgument>("navigationArgument")!!
        }
    }

    /**
     * Resolved in the fragment's lifecycle context, whereas the tutorial session screen resolves
     * its view model in the activity's.
     */
    override val kodeinContext: KodeinContext<*> = kcontext<LifecycleOwner>(this)

    companion object Factory {

        fun newInstance(navigationArgument: AllaVikPackNavigationArgument) = TutorialIntroFragment().also {
            it.arguments = Bundle(1).apply {
                this.putParcelable("navigationArgument", navigationArgument)
            }
        }
    }

    override val layoutId = R.layout.fragment_tutorial_intro

    override val viewModel: TutorialIntroPresenter by instance()

    override fun bindViewModel(viewModel: TutorialIntroPresenter) {
        requireView().findViewById<View>(R.id.tvTutorialIntroNext)!!.setOnClickListener { viewModel.onNextClicked() }
        requireView().findViewById<View>(R.id.tvTutorialIntroSkip)!!.setOnClickListener { viewModel.openMainScreens() }
    }

    override fun onDestroy() {
        // The presenter is closed with the fragment, not with its view.
        viewModel.close()
        super.onDestroy()
    }
}
