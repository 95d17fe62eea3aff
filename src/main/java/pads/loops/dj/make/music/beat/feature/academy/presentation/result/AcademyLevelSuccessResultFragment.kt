package pads.loops.dj.make.music.beat.feature.academy.presentation.result

import academy.AcademyLevelNameProvider
import academy.screens.binding.LevelResultSuccessBinding
import academy3.AcademyResultPresenter
import academy5.AcademyAnalyticsModule
import android.os.Bundle
import android.view.View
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
 * A passed level: its stars and accuracy, Next (the following level) and Replay.
 */
class AcademyLevelSuccessResultFragment : BaseFragment<AcademyResultPresenter>() {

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

    override val layoutId = LayoutIds.fragment_academy_level_result_success

    override val viewModel: AcademyResultPresenter by instance()

    override fun bindViewModel(viewModel: AcademyResultPresenter) {
        val binding = LevelResultSuccessBinding.bind(requireView())
        viewModel.packTitleSingle.subscribeSingleOn(this) { binding.tvAcademyResultSuccessTitle.text = it }
        viewModel.packTitleStream.subscribeSingleOn(this) { binding.tvAcademyResultSuccessLevel.text = it }
        binding.tvAcademyResultSuccessAccuracy.text = "${viewModel.accuracyPercent}%"
        binding.lavAcademyResultSuccessStars.progress = viewModel.stars / 3f
        binding.tvAcademyResultSuccessBest.visibility = if (viewModel.stars == 3) View.VISIBLE else View.GONE
        binding.tvAcademyResultSuccessNextButton.setOnClickListener { viewModel.next() }
        binding.tvAcademyResultSuccessReplayButton.setOnClickListener { viewModel.replay(success = true) }
        viewModel.logResultShown(success = true)
    }

    companion object {
        private const val ARGUMENT = "academyResultArgument"

        fun newInstance(arguments: AcademyResultNavigationArgument) = AcademyLevelSuccessResultFragment().also {
            it.arguments = Bundle(1).apply { putParcelable(ARGUMENT, arguments) }
        }
    }
}
