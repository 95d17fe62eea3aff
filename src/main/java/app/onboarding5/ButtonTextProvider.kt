package app.onboarding5

import io.reactivex.Single
import app.onboarding3.OnboardingRepository
import pads.loops.dj.make.music.beat.common.entity.MultiPageObPage
import pads.loops.dj.make.music.beat.common.entity.ObData
import ui.handlers.Handler2

class ButtonTextProvider(private val multiPageOnBoardingPagesDataProvider: OnboardingRepository) : Handler2<Int, Single<String>> {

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
    override fun execute(pageIndex: Int): Single<String> {
        return this.multiPageOnBoardingPagesDataProvider.getPages().zipWith(this.multiPageOnBoardingPagesDataProvider.getObData(), ButtonTextChooser(pageIndex))
    }
}
