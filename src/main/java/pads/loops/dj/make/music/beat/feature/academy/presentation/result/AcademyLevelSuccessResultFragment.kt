/*
 * Binds the passed-level layout to the shared result presenter. The title and level fields fill
 * from the presenter's singles. The accuracy, the star animation and the best label are set at
 * once from presenter values. Each time the view is bound, the showing is logged with success =
 * true.
 */
package pads.loops.dj.make.music.beat.feature.academy.presentation.result

import academy.screens.binding.LevelResultSuccessBinding
import academy3.AcademyResultPresenter
import android.view.View
import app.rx.subscribeSingleOn
import pads.loops.dj.make.music.beat.feature.academy.navigation.arguments.AcademyResultNavigationArgument
import res.LayoutIds

/**
 * A passed level: its stars and accuracy, Next (the following level) and Replay.
 */
class AcademyLevelSuccessResultFragment : AcademyLevelResultFragment() {

    override val layoutId = LayoutIds.fragment_academy_level_result_success

    override fun bindViewModel(viewModel: AcademyResultPresenter) {
        val binding = LevelResultSuccessBinding.bind(requireView())
        viewModel.packTitleSingle.subscribeSingleOn(this) { binding.tvAcademyResultSuccessTitle.text = it }
        viewModel.packTitleStream.subscribeSingleOn(this) { binding.tvAcademyResultSuccessLevel.text = it }
        // The percent value is printed as is, so 87 shows "87%".
        binding.tvAcademyResultSuccessAccuracy.text = "${viewModel.accuracyPercent}%"
        // The star count becomes a fraction of three, so 2 stars set progress to about 0.67. The
        // best label shows only at exactly 3 stars.
        binding.lavAcademyResultSuccessStars.progress = viewModel.stars / 3f
        binding.tvAcademyResultSuccessBest.visibility = if (viewModel.stars == 3) View.VISIBLE else View.GONE
        binding.tvAcademyResultSuccessNextButton.setOnClickListener { viewModel.next() }
        // Replay passes success = true, where the failed screen passes false.
        binding.tvAcademyResultSuccessReplayButton.setOnClickListener { viewModel.replay(success = true) }
        viewModel.logResultShown(success = true)
    }

    companion object {
        fun newInstance(arguments: AcademyResultNavigationArgument) = AcademyLevelSuccessResultFragment().withArgument(arguments)
    }
}
