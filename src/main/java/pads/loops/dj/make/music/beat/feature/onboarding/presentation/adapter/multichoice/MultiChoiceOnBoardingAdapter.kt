package pads.loops.dj.make.music.beat.feature.onboarding.presentation.adapter.multichoice

import androidx.fragment.app.Fragment
import app.imageloading.PackCoverLoader
import app.onboarding.OnBoardingPage
import app.onboarding.PageChoiceData
import io.reactivex.functions.Consumer
import pads.loops.dj.make.music.beat.feature.onboarding.domain.usecase.GetMultiChoiceOnBoardingPacksUseCase
import ui.onboarding.packs.MultiChoicePageAdapter

/**
 * The multi-choice page adapter as the onboarding host builds it. Pages report their choices to
 * selectionEventsConsumer; the end of the personalizing page submits (goes on to the next page);
 * the paywall's button starts (onStartClick) and its close text closes (onCloseClick).
 */
class MultiChoiceOnBoardingAdapter(
    fragment: Fragment,
    packsUseCase: GetMultiChoiceOnBoardingPacksUseCase,
    packCoverLoader: PackCoverLoader,
    itemDecoration: MultiChoiceOnBoardingItemDecoration,
    selectionEventsConsumer: Consumer<PageChoiceData>,
    onPersonalizingEnd: () -> Unit,
    onCloseClick: () -> Unit,
    onStartClick: () -> Unit,
) : MultiChoicePageAdapter(
    fragment,
    packsUseCase,
    packCoverLoader,
    itemDecoration,
    canLeavePage = selectionEventsConsumer,
    onPersonalizingEndCallback = onPersonalizingEnd,
    onPaywallButtonClick = onStartClick,
    onPaywallCloseClick = onCloseClick,
) {

    /**
     * Replaces the pages and rebuilds the pager's fragments.
     */
    @JvmName("replacePages")
    fun setPages(pages: Array<OnBoardingPage>) {
        this.pages = pages
        notifyDataSetChanged()
    }
}
