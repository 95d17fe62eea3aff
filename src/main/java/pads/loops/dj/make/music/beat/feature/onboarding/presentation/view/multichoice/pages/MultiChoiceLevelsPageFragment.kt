/*
 * Onboarding page with a radio group of levels that reports the single chosen level to the
 * canLeavePage consumer. onViewCreated finds the group and sets the progress bar. onPageReady
 * sends the current state and then listens, so each new choice is sent again.
 */
package pads.loops.dj.make.music.beat.feature.onboarding.presentation.view.multichoice.pages

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import io.reactivex.functions.Consumer
import app.onboarding.PageChoiceData
import res.LayoutIds
import res.ViewIds

class MultiChoiceLevelsPageFragment(
    // first is the current page, second the page count
    private val onBoardingProgressIndicator: Pair<Int, Int>,
    private val canLeavePage: Consumer<PageChoiceData>
) : BaseMultiChoicePageFragment() {

    private val progress = onBoardingProgressIndicator.first

    override val layoutId get() = LayoutIds.v_multi_choice_on_boarding_levels

    private var levelGroup: RadioGroup? = null

    override fun onPageReady() {
        canLeavePage.accept(buildResult(progress))
        // Setting a listener replaces the previous one, so repeated onPageReady calls do not stack
        // reports.
        levelGroup?.setOnCheckedChangeListener(::onLevelChanged)
    }

    private fun onLevelChanged(group: RadioGroup, checkedId: Int) {
        canLeavePage.accept(buildResult(progress))
    }

    private fun buildResult(progress: Int): PageChoiceData {
        // RadioGroup returns -1 when nothing is checked, and a missing group is mapped to the same
        // value. In both cases the result has nothing selected.
        val selectedId = levelGroup?.checkedRadioButtonId ?: -1
        // The checked button's text becomes the only selected item, and the !! throws if the group
        // cannot find that id.
        return if (selectedId != -1) levelGroup?.findViewById<RadioButton>(selectedId)!!.let {
            PageChoiceData(
                progress,
                isSomeItemSelected = true,
                selectedItems = listOf(it.text.toString())
            )
        } else PageChoiceData(
            progress,
            isSomeItemSelected = false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        levelGroup = view.findViewById(ViewIds.rgMultiChoiceOnBoardingLevel)
        view.findViewById<ProgressBar>(ViewIds.pbMultiChoiceOnBoardingPageProgress)!!.also {
            it.max = onBoardingProgressIndicator.second
            it.progress = progress
        }
    }
}
