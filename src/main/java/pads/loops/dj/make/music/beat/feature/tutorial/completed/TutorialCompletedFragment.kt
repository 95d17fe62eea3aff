/*
 * Shows the end of the tutorial and passes its share and close taps to the
 * TutorialCompletedViewModel. The view model comes from a child container that adds the completed
 * module and a navigation argument rebuilt from this fragment's arguments, namely the main
 * screens' argument and the tutorial's recording, which newInstance stores under two keys.
 */
package pads.loops.dj.make.music.beat.feature.tutorial.completed

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.tutorial.di.TutorialCompletedModule
import app.tutorial.di.TutorialCompletedViewModel
import org.kodein.di.KodeinContext
import org.kodein.di.android.subKodein
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.kcontext
import org.kodein.di.generic.provider
import pads.loops.dj.make.music.beat.common.entity.Recording
import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument
import pads.loops.dj.make.music.beat.common.ui.BaseFragment
import resources.R

/**
 * The end of the tutorial: share the recording made during it, or close and go on to the app.
 */
class TutorialCompletedFragment : BaseFragment<TutorialCompletedViewModel>() {

    override val kodein by subKodein(closestKodein()) {
        import(TutorialCompletedModule.module)
        // A provider, so each request rebuilds the argument from the bundle; both keys must match
        // those newInstance writes, or a read fails.
        bind<TutorialCompletedNavigationArgument>(tag = "navigation_argument") with provider {
            TutorialCompletedNavigationArgument(
                requireArguments().getParcelable<AllaVikPackNavigationArgument>("mainScreensArgument")!!,
                requireArguments().getSerializable("recording") as Recording
            )
        }
    }

    /**
     * Instances are resolved in this fragment's lifecycle context.
     */
    override val kodeinContext: KodeinContext<*> = kcontext<LifecycleOwner>(this)

    companion object Factory {

        // The main screens' argument is stored as a Parcelable and the recording as a
        // Serializable, matching the two reads in the container above.
        fun newInstance(navigationArgument: TutorialCompletedNavigationArgument) = TutorialCompletedFragment().also {
            it.arguments = Bundle(2).apply {
                this.putParcelable("mainScreensArgument", navigationArgument.mainScreensArgument)
                this.putSerializable("recording", navigationArgument.recording)
            }
        }
    }

    override val layoutId = R.layout.fragment_tutorial_completed

    override val viewModel: TutorialCompletedViewModel by instance()

    override fun bindViewModel(viewModel: TutorialCompletedViewModel) {
        requireView().findViewById<View>(R.id.tvTutorialCompletedShare)!!.setOnClickListener { viewModel.onShare() }
        requireView().findViewById<View>(R.id.ivTutorialCompletedClose)!!.setOnClickListener { viewModel.onClose() }
    }

    override fun onDestroy() {
        // The view model is closed with the fragment, not with its view.
        viewModel.close()
        super.onDestroy()
    }
}
