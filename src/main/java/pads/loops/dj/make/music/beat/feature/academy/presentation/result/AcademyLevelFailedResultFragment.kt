/*
 * Binds the failed-result layout to the shared result presenter. The two text fields fill from the
 * presenter's title singles, and the Replay button asks for a replay flagged as unsuccessful. The
 * lessons button sends the user back through the presenter. Each time the view is bound, the
 * showing is logged with success = false.
 */
package pads.loops.dj.make.music.beat.feature.academy.presentation.result

import academy.screens.binding.LevelResultFailedBinding
import academy3.AcademyResultPresenter
import app.rx.subscribeSingleOn
import pads.loops.dj.make.music.beat.feature.academy.navigation.arguments.AcademyResultNavigationArgument
import res.LayoutIds

/**
 * A level not passed: Replay plays it again, the lessons button goes back to the level list.
 */
class AcademyLevelFailedResultFragment : AcademyLevelResultFragment() {

    override val layoutId = LayoutIds.fragment_academy_level_result_failed

    override fun bindViewModel(viewModel: AcademyResultPresenter) {
        val binding = LevelResultFailedBinding.bind(requireView())
        viewModel.packTitleSingle.subscribeSingleOn(this) { binding.tvAcademyResultFailedTitle.text = it }
        // The stream value goes into the level field, while the single above fills the title.
        viewModel.packTitleStream.subscribeSingleOn(this) { binding.tvAcademyResultFailedLevel.text = it }
        binding.tvAcademyResultFailedReplayButton.setOnClickListener { viewModel.replay(success = false) }
        binding.tvAcademyResultFailedGoToLessonsButton.setOnClickListener { viewModel.backToLessons() }
        viewModel.logResultShown(success = false)
    }

    companion object {
        /**
         * withArgument stores the result argument and returns this fragment still typed as the
         * failed screen.
         */
        fun newInstance(arguments: AcademyResultNavigationArgument) = AcademyLevelFailedResultFragment().withArgument(arguments)
    }
}
