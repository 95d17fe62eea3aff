/*
 * Onboarding page of genre checkboxes that reports which genres are checked to the canLeavePage
 * consumer. onViewCreated finds the checkbox container and sets the progress bar. onPageReady then
 * sends the current state once and hooks every checkbox, so each toggle sends a fresh result.
 */
package pads.loops.dj.make.music.beat.feature.onboarding.presentation.view.multichoice.pages

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ProgressBar
import io.reactivex.functions.Consumer
import app.onboarding.PageChoiceData
import res.LayoutIds
import res.ViewIds

class MultiChoiceGenresPageFragment(
    // first is the current page, second the page count
    private val onBoardingProgressIndicator: Pair<Int, Int>,
    private val canLeavePage: Consumer<PageChoiceData>
) : BaseMultiChoicePageFragment() {

    private val progress = onBoardingProgressIndicator.first

    override val layoutId = LayoutIds.v_multi_choice_on_boarding_genres

    private var checkBoxGroup: ViewGroup? = null

    override fun onPageReady() {
        canLeavePage.accept(buildResult(progress))
        // Each child is cast to CheckBox without a check, so the container may only hold
        // checkboxes. A null container gives a count of zero and the loop is skipped.
        for (i in 0 until (checkBoxGroup?.childCount ?: 0)) {
            (checkBoxGroup?.getChildAt(i) as CheckBox).apply {
                // A new listener replaces any earlier one, so calling onPageReady again does not
                // double the reports.
                setOnCheckedChangeListener(::onCheckChanged)
            }
        }
    }

    private fun onCheckChanged(buttonView: CompoundButton, isChecked: Boolean) {
        canLeavePage.accept(buildResult(progress))
    }

    /**
     * Collects the text of each checked box in child order. With "Rock" and "Pop" checked, the
     * result is selectedItems [Rock, Pop] and isSomeItemSelected true. With none checked, it gives
     * an empty list and false.
     */
    private fun buildResult(progress: Int): PageChoiceData {
        val resultData = ArrayList<String>()
        for (i in 0 until (checkBoxGroup?.childCount ?: 0)) {
            (checkBoxGroup?.getChildAt(i) as CheckBox).apply {
                if (isChecked) resultData += text.toString()
            }
        }
        return PageChoiceData(
            progress,
            isSomeItemSelected = resultData.isNotEmpty(),
            selectedItems = resultData
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        checkBoxGroup = view.findViewById(ViewIds.glMultiChoiceOnBoardingGenres)
        view.findViewById<ProgressBar>(ViewIds.pbMultiChoiceOnBoardingPageProgress)!!.also {
            it.max = onBoardingProgressIndicator.second
            it.progress = progress
        }
    }
}
