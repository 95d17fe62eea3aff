/*
 * Drives the tutorial session's screen from a LoopsViewModel. It builds configs for the four
 * loop-group layouts and a TutorialLoopsOverlay over them, with the hand view and a 16dp measure,
 * which highlights whichever group the view model emits. The step's title, subtitle and button
 * text follow the view model's streams, and the pads pager is bound to the same view model.
 * Recording starts in onReady; the overlay's bindings go away with the view, while the view model
 * is closed only when the fragment itself is destroyed.
 */
package pads.loops.dj.make.music.beat.feature.tutorial

import pads.loops.dj.make.music.beat.feature.pads.presentation.loopGroupConfigs

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import app.loops.state.LoopGroupFactory
import app.loops.state.ResourceIdResolver
import app.rx.subscribeObservableOn
import io.reactivex.android.schedulers.AndroidSchedulers
import org.kodein.di.KodeinContext
import org.kodein.di.android.subKodein
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.kcontext
import org.kodein.di.generic.provider
import pads.loops.dj.make.music.beat.common.entity.PadsGroup
import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument
import pads.loops.dj.make.music.beat.common.ui.BaseFragment
import pads.loops.dj.make.music.beat.feature.pads.presentation.bindPadsGroups
import resources.R
import tutorial.LoopsViewModel
import tutorial.TutorialLoopsOverlay
import tutorial.TutorialModule

/**
 * The guided first session on the tutorial pack: each step highlights one loop group, and a tap
 * there (or on the step's button) moves on to the next step, until the completed screen.
 */
class TutorialFragment : BaseFragment<LoopsViewModel>() {

    /**
     * A child container that adds the tutorial module's bindings and the tagged navigation
     * argument on top of the closest container.
     */
    override val kodein by subKodein(closestKodein()) {
        import(TutorialModule.module)
        bind<AllaVikPackNavigationArgument>(tag = "navigation_argument") with provider {
            // A provider, so the argument is read from the bundle on each request; the key must
            // match the one newInstance writes, or the read throws.
            requireArguments().getParcelable<AllaVikPackNavigationArgument>("navigationArgument")!!
        }
    }

    // Lazy: the view model is bound per activity, and the fragment is made before it is attached.
    override val kodeinContext: KodeinContext<*> = kcontext<Activity> { requireActivity() }

    companion object Factory {

        fun newInstance(navigationArgument: AllaVikPackNavigationArgument) = TutorialFragment().also {
            it.arguments = Bundle(1).apply {
                this.putParcelable("navigationArgument", navigationArgument)
            }
        }
    }

    override val layoutId = R.layout.fragment_tutorial

    override val viewModel: LoopsViewModel by instance()

    private val idResolver: ResourceIdResolver by instance()

    private var overlay: TutorialLoopsOverlay? = null

    override fun bindViewModel(viewModel: LoopsViewModel) {
        val view = requireView()
        // This screen's pack is open to play: once it is loaded, the volume and the metronome start.
        viewModel.premiumSubject.accept(true)
        val roots = mapOf(
            PadsGroup.BEAT to view.findViewById<LinearLayout>(R.id.loopsBeatLinearLayout)!!,
            PadsGroup.BASS to view.findViewById<LinearLayout>(R.id.loopsBassLinearLayout)!!,
            PadsGroup.LEAD to view.findViewById<LinearLayout>(R.id.loopsLeadLinearLayout)!!,
            PadsGroup.SYNTH to view.findViewById<LinearLayout>(R.id.loopsSynthLinearLayout)!!
        )
        val configs = viewModel.loopGroupConfigs(roots)
        // The last argument is 16dp in pixels, for example 32 at a density of 2.0.
        val loopsOverlay = TutorialLoopsOverlay(
            configs,
            idResolver,
            viewModel.padCount,
            view.findViewById<ConstraintLayout>(R.id.tutorialLoopsView)!!,
            view.findViewById<View>(R.id.ivTutorialHand)!!,
            resources.displayMetrics.density * 16
        )
        // Kept in a field so onDestroyView can dispose of what bindAll set up.
        overlay = loopsOverlay.also { it.bindAll() }

        // Each stream is moved to the main thread before it touches a view, and every subscription
        // is given this fragment.
        viewModel.padGroupObservable.observeOn(AndroidSchedulers.mainThread())
            .subscribeObservableOn(this) { loopsOverlay.highlightGroup(it) }

        val title = view.findViewById<TextView>(R.id.tvTutorialTitle)!!
        val subtitle = view.findViewById<TextView>(R.id.tvTutorialSubtitle)!!
        val button = view.findViewById<TextView>(R.id.tvTutorialButton)!!
        viewModel.padMessagesObservable.observeOn(AndroidSchedulers.mainThread())
            .subscribeObservableOn(this) { title.text = it }
        viewModel.padLabelObservable.observeOn(AndroidSchedulers.mainThread())
            .subscribeObservableOn(this) { subtitle.text = it }
        viewModel.padNameObservable.observeOn(AndroidSchedulers.mainThread())
            .subscribeObservableOn(this) { button.text = it }
        // The step's button is visible only while the last recordingObservable value is true.
        viewModel.recordingObservable.observeOn(AndroidSchedulers.mainThread())
            .subscribeObservableOn(this) { button.visibility = if (it) View.VISIBLE else View.GONE }
        button.setOnClickListener { viewModel.observePadIds() }
        // Skip ends the tutorial through the view model from any step.
        view.findViewById<View>(R.id.tvTutorialSkip)!!.setOnClickListener { viewModel.finishTutorial() }

        view.findViewById<ViewPager2>(R.id.padsViewPager)!!.bindPadsGroups(viewModel, idResolver)
    }

    override fun onReady() {
        viewModel.startRecording()
    }

    override fun onDestroyView() {
        // Released with the view; a new view gets a new overlay from bindViewModel while the same
        // view model is kept.
        overlay?.disposeAll()
        overlay = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Closed on the fragment's destruction rather than the view's, so the view model outlasts
        // a view re-creation.
        viewModel.close()
        super.onDestroy()
    }
}
