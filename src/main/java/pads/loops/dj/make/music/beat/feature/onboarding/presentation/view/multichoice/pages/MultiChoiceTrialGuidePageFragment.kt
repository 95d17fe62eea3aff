/*
 * Shows a trial guide page with a progress bar built from the pair: the second value is the
 * maximum and the first is the current value. The first value is also what tryLeavePage sends to
 * canLeavePage, together with true, and no check is made first.
 */
package pads.loops.dj.make.music.beat.feature.onboarding.presentation.view.multichoice.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.onboarding.PageChoiceData
import databinding.MultiChoiceTrialGuidePageBinding
import io.reactivex.functions.Consumer
import resources.LayoutIds

class MultiChoiceTrialGuidePageFragment(
    private val onBoardingProgressIndicator: Pair<Int, Int>,
    private val canLeavePage: Consumer<PageChoiceData>,
) : BaseMultiChoicePageFragment() {
    override fun getLayoutResId() =
        LayoutIds.v_multi_choice_on_boarding_trial_guide

    private lateinit var binding: MultiChoiceTrialGuidePageBinding

    private val progress = onBoardingProgressIndicator.first

    override fun tryLeavePage() {
        canLeavePage.accept(PageChoiceData(progress, true))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Assigned here because the fragment calls onCreateView before onViewCreated, which reads
        // this lateinit binding.
        binding = MultiChoiceTrialGuidePageBinding.inflate(layoutInflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Max is set before progress so the value is not clamped to the bar's previous max. For
        // the pair (3, 8), the bar gets max 8 and then progress 3.
        binding.progressBar.max = onBoardingProgressIndicator.second
        binding.progressBar.progress = progress
    }
}
