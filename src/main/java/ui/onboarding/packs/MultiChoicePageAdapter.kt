/*
 * Supplies ViewPager2 with one onboarding page fragment per entry in pages, picked by that entry's
 * type. The collaborators passed in at construction are handed to the fragments that use them: the
 * choice consumer, the list decoration, the pack use case, the cover loader and the three
 * callbacks. Every page receives canLeavePage, so each can report its selection state to the same
 * consumer. pages has no custom setter, so replacing it sends no change notification from this
 * class.
 */
package ui.onboarding.packs

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.onboarding.OnBoardingPage
import app.onboarding.PageChoiceData
import app.onboarding.PagePosition
import app.onboarding.PricedOnBoardingPage
import app.onboarding5.LocalPacksUseCase
import app.imageloading.PackCoverLoader
import io.reactivex.functions.Consumer
import pads.loops.dj.make.music.beat.feature.onboarding.presentation.view.multichoice.pages.MultiChoiceAppsPageFragment
import pads.loops.dj.make.music.beat.feature.onboarding.presentation.view.multichoice.pages.MultiChoiceGenresPageFragment
import pads.loops.dj.make.music.beat.feature.onboarding.presentation.view.multichoice.pages.MultiChoiceLevelsPageFragment
import pads.loops.dj.make.music.beat.feature.onboarding.presentation.view.multichoice.pages.MultiChoicePacksPageFragment
import pads.loops.dj.make.music.beat.feature.onboarding.presentation.view.multichoice.pages.MultiChoicePaywallPageFragment
import pads.loops.dj.make.music.beat.feature.onboarding.presentation.view.multichoice.pages.MultiChoicePersonalizingPageFragment
import pads.loops.dj.make.music.beat.feature.onboarding.presentation.view.multichoice.pages.MultiChoiceStartPageFragment
import pads.loops.dj.make.music.beat.feature.onboarding.presentation.view.multichoice.pages.MultiChoiceTrialGuidePageFragment
import pads.loops.dj.make.music.beat.util.promo.config.onboarding.feature.multichoice.MultiChoiceOnBoardingPageType

open class MultiChoicePageAdapter(
    fragment: Fragment,
    val getMultiChoiceOnBoardingPacksUseCase: LocalPacksUseCase,
    val packCoverLoader: PackCoverLoader,
    val itemDecoration: BottomMarginDecoration,
    val canLeavePage: Consumer<PageChoiceData>,
    val onPersonalizingEndCallback: () -> Unit,
    val onPaywallButtonClick: () -> Unit,
    val onPaywallCloseClick: () -> Unit
) : FragmentStateAdapter(fragment) {

    /**
     * Pages in display order; its size is the item count the pager sees.
     */
    var pages: Array<OnBoardingPage> = emptyArray()

    override fun getItemCount(): Int = pages.size

    override fun createFragment(position: Int): Fragment {
        // Index of the second-to-last page, paired with each page's own position in PagePosition.
        // With five pages it is 3; with one page it is -1.
        val lastAllowedIdx = pages.size - 2
        // The when is an expression with no else branch, so it must cover every page type, and a
        // new type needs a branch here.
        return when (pages[position].type) {
            // The start page gets only its raw position, not the position pair the other pages
            // use.
            MultiChoiceOnBoardingPageType.START -> MultiChoiceStartPageFragment(position, canLeavePage)
            MultiChoiceOnBoardingPageType.GENRES -> MultiChoiceGenresPageFragment(PagePosition(Pair(position, lastAllowedIdx)), canLeavePage)
            MultiChoiceOnBoardingPageType.LEVEL -> MultiChoiceLevelsPageFragment(PagePosition(Pair(position, lastAllowedIdx)), canLeavePage)
            // The packs and apps pages share one decoration instance. The packs page also gets the
            // use case and the cover loader.
            MultiChoiceOnBoardingPageType.PACKS -> MultiChoicePacksPageFragment(PagePosition(Pair(position, lastAllowedIdx)),
                                                                                canLeavePage,
                                                                                itemDecoration,
                                                                                getMultiChoiceOnBoardingPacksUseCase,
                                                                                packCoverLoader)
            MultiChoiceOnBoardingPageType.APPS -> MultiChoiceAppsPageFragment(PagePosition(Pair(position, lastAllowedIdx)),
                                                                              canLeavePage,
                                                                              itemDecoration)
            // The personalizing page also receives the callback to run at its end.
            MultiChoiceOnBoardingPageType.PERSONALIZING -> MultiChoicePersonalizingPageFragment(PagePosition(Pair(position,
                                                                                                lastAllowedIdx)),
                                                                                                canLeavePage,
                                                                                                onPersonalizingEndCallback)
            MultiChoiceOnBoardingPageType.TRIAL_GUIDE -> MultiChoiceTrialGuidePageFragment(PagePosition(Pair(position,
                                                                                            lastAllowedIdx)),
                                                                                            canLeavePage)
            // The paywall page is the only one given the page object itself and no PagePosition.
            // The cast throws ClassCastException if a paywall-typed entry is not a
            // PricedOnBoardingPage.
            MultiChoiceOnBoardingPageType.PAYWALL -> MultiChoicePaywallPageFragment(pages[position] as PricedOnBoardingPage,
                                                                                    canLeavePage,
                                                                                    onPaywallButtonClick,
                                                                                    onPaywallCloseClick)
        }
    }
}
