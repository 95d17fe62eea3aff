package pads.loops.dj.make.music.beat.feature.academy.presentation.result

import academy.AcademyLevelNameProvider
import academy.screens.binding.LevelResultFailedBinding
import academy3.AcademyResultPresenter
import academy5.AcademyAnalyticsModule
import android.os.Bundle
import app.rx.subscribeSingleOn
import org.kodein.di.android.subKodein
import org.kodein.di.KodeinContext
import org.kodein.di.generic.kcontext
import androidx.lifecycle.LifecycleOwner
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import pads.loops.dj.make.music.beat.common.ui.BaseFragment
import pads.loops.dj.make.music.beat.feature.academy.navigation.arguments.AcademyResultNavigationArgument
import res.LayoutIds

/**
 * A level not passed: Replay plays it again, the lessons button goes back to the level list.
 */
class AcademyLevelFailedResultFragment : BaseFragment<AcademyResultPresenter>() {

    override val kodein by subKodein(closestKodein()) {
        import(AcademyAnalyticsModule.module)
        bind<AcademyResultNavigationArgument>() with provider {
            requireArguments().getParcelable<AcademyResultNavigationArgument>(ARGUMENT)!!
        }
        bind<AcademyResultPresenter>() with singleton {
            AcademyResultPresenter(AcademyLevelNameProvider(resources), instance(), instance(), instance(), instance(), instance())
        }
    }

    // Activity-scoped bindings (the analyst) are reached through the screen as a lifecycle owner.
    override val kodeinContext: KodeinContext<*> = kcontext<LifecycleOwner>(this)

    override val layoutId = LayoutIds.fragment_academy_level_result_failed

    override val viewModel: AcademyResultPresenter by instance()

    override fun bindViewModel(viewModel: AcademyResultPresenter) {
        val binding = LevelResultFailedBinding.bind(requireView())
        viewModel.packTitleSingle.subscribeSingleOn(this) { binding.tvAcademyResultFailedTitle.text = it }
        viewModel.packTitleStream.subscribeSingleOn(this) { binding.tvAcademyResultFailedLevel.text = it }
        binding.tvAcademyResultFailedReplayButton.setOnClickListener { viewModel.replay(success = false) }
        binding.tvAcademyResultFailedGoToLessonsButton.setOnClickListener { viewModel.backToLessons() }
        viewModel.logResultShown(success = false)
    }

    companion object {
        private const val ARGUMENT = "academyResultArgument"

        fun newInstance(arguments: AcademyResultNavigationArgument) = AcademyLevelFailedResultFragment().also {
            it.arguments = Bundle(1).apply { putParcelable(ARGUMENT, arguments) }
        }
    }
}
