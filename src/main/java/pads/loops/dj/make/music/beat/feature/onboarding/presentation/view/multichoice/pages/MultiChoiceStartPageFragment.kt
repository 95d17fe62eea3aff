/*
 * Minimal page that supplies only its layout. Each tryLeavePage call reports the given pageIndex
 * with a true flag.
 */
package pads.loops.dj.make.music.beat.feature.onboarding.presentation.view.multichoice.pages

import app.onboarding.PageChoiceData
import io.reactivex.functions.Consumer
import resources.LayoutIds

class MultiChoiceStartPageFragment(
    private val pageIndex: Int,
    private val canLeavePage: Consumer<PageChoiceData>,
) : BaseMultiChoicePageFragment() {
    override fun getLayoutResId() = LayoutIds.v_multi_choice_on_boarding_start_page

    override fun tryLeavePage() {
        canLeavePage.accept(PageChoiceData(pageIndex, true))
    }
}
