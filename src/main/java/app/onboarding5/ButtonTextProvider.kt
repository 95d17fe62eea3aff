package app.onboarding5

import an.w_2
import app.onboarding3.OnboardingRepository
import pads.loops.dj.make.music.beat.common.entity.MultiPageObPage
import pads.loops.dj.make.music.beat.common.entity.ObData
import ui.handlers.Handler2

class ButtonTextProvider(private val multiPageOnBoardingPagesDataProvider: OnboardingRepository) : Handler2<Int, w_2<String>> {

    /** Picks the page's own [MultiPageObPage.buttonText] when the page at [pageIndex] exists and has one,
     * otherwise the onboarding configuration's button title. */
    class ButtonTextChooser(private val pageIndex: Int) : (List<MultiPageObPage>, ObData) -> String {
        override fun invoke(pages: List<MultiPageObPage>, ob: ObData): String {
            return pages.getOrNull(pageIndex)?.buttonText ?: ob.buttonTitle
        }
    }

    /**
     * The index comes with each call, so one instance serves every page. Negative or too large
     * indices also fall back to the configured title.
     */
    override fun execute(pageIndex: Int): w_2<String> {
        return this.multiPageOnBoardingPagesDataProvider.getPages().U(this.multiPageOnBoardingPagesDataProvider.obData, ButtonTextChooser(pageIndex))
    }
}
