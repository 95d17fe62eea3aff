/*
 * Drives a multi-page onboarding pager: it loads the pages, fills their price, trial and policy
 * placeholders, and publishes them together with the currently shown page. Pages go into
 * pagesRelay and the current page into currentPageRelay; forward navigation, back presses and
 * pager swipes all move the current page. A watcher on the current page plays a chord only on
 * forward moves. Reaching the last page records a purchase source. The init block starts every
 * subscription once, and close() completes the current-page subject.
 */
package app.onboarding2

import io.reactivex.Observable
import app.labels.Labeled
import app.onboarding.IndexedObPage
import app.onboarding.SoundPlayer
import app.onboarding3.OnboardingRepository
import app.onboarding4.PurchaseTracker
import app.onboarding5.AbstractPriceAndTrialUseCase
import app.onboarding5.ButtonTextProvider
import app.onboarding5.CloseDialogShownCheck
import app.onboarding5.CloseTextProvider
import app.onboarding5.OnboardingCloseEnabledUseCase
import app.onboarding5.ShowOnboardingCloseDialogUseCase
import app.onboarding5.SpecialOfferEnabledUseCase
import app.premium.PremiumPurchaseViewModel
import app.rx.subscribeFlowable
import app.rx.subscribeSingle
import io.reactivex.functions.Consumer
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Singles
import io.reactivex.subjects.BehaviorSubject
import router.NavigationRouter
import navigation.screen.ScreenRouter
import onboarding.OnBoardingViewModel
import onboarding5.OnboardingNotificationController
import pads.loops.dj.make.music.beat.common.entity.MultiPageObPage
import pads.loops.dj.make.music.beat.common.entity.PriceAndTrialData
import purchase.PurchaseSource
import ui.handlers.CheckNetworkConnectionUseCase
import ui.handlers.SaveOnboardingShownUseCase
import ui.handlers.TryOpenOfferwallUseCase
import ui.handlers.TutorialResources

class MultiPageOnboardingViewModel(
    private val onboardingBuyViewModelHelper: PremiumPurchaseViewModel,
    private val multiPageOnBoardingPagesDataProvider: OnboardingRepository,
    private val getPriceAndTrialForPremiumUseCase: AbstractPriceAndTrialUseCase,
    private val getOnboardingButtonTitleUseCase: ButtonTextProvider,
    getMultiPageOnBoardingCloseTextUseCase: CloseTextProvider,
    showSpecialOfferIfNeededUseCase: SpecialOfferEnabledUseCase,
    showExitDialogIfNeededUseCase: OnboardingCloseEnabledUseCase,
    showOnboardingCloseDialogUseCase: ShowOnboardingCloseDialogUseCase,
    saveOnboardingShownUseCase: SaveOnboardingShownUseCase,
    checkNetworkConnectionUseCase: CheckNetworkConnectionUseCase,
    private val policyUrlResolver: Labeled,
    router: ScreenRouter,
    navigationProvider: NavigationRouter,
    private val analytics: PurchaseTracker,
    private val soundPlayer: SoundPlayer,
    openMainScreensUseCase: TutorialResources,
    private val onboardingLifecycleListener: OnboardingNotificationController,
    private val closeAppClickConsumer: Consumer<Unit>,
    tryOpenOfferwallUseCase: TryOpenOfferwallUseCase,
    wasOnboardingCloseDialogShownUseCase: CloseDialogShownCheck,
) : OnBoardingViewModel(
    onboardingBuyViewModelHelper,
    showSpecialOfferIfNeededUseCase,
    showExitDialogIfNeededUseCase,
    showOnboardingCloseDialogUseCase,
    saveOnboardingShownUseCase,
    router,
    navigationProvider,
    analytics,
    openMainScreensUseCase,
    onboardingLifecycleListener,
    tryOpenOfferwallUseCase,
    wasOnboardingCloseDialogShownUseCase
) {

    // Each sound call checks this flag, so the pager is silent while it is true.
    private var isSpecialOfferShown = false

    private val networkConnectionUseCase = checkNetworkConnectionUseCase

    private val pagesRelay = BehaviorRelay.create<List<MultiPageObPage>>()
    val pages: Observable<List<MultiPageObPage>> = pagesRelay

    private val currentPageRelay = BehaviorSubject.create<IndexedObPage>()
    val currentPage: Observable<IndexedObPage> = currentPageRelay

    private val closeTextRelay = BehaviorRelay.create<String>()
    val closeText: Observable<String> = closeTextRelay

    // cache() runs the close-text use case once and replays its result to every later subscriber.
    val cachedCloseText = getMultiPageOnBoardingCloseTextUseCase.execute(Unit).cache()

    init {
        // Subscription order matters: pages must be subscribed before the watchers that combine
        // the current page with pages.
        subscribeCloseText(0)
        subscribePages()
        subscribeCurrentPageIndex()
        observePosition()
        observeLastPageCompletion()
        observeDialogShown()
    }

    override fun onEnter() {
        // Back press: on the first page it hands off to the close-app consumer; otherwise it
        // pushes the previous index, for example 3 becomes 2, into the inherited position relay.
        subscribeSingle(currentPageRelay.firstOrError(), disposable) { currentPage ->
            if (currentPage.index == 0) {
                closeAppClickConsumer.accept(Unit)
            } else {
                positionRelay.accept(currentPage.index - 1)
            }
        }
    }

    // Jumps straight to the last page before handleExit, so anything keyed on the last page
    // (purchase tracking included) fires first.
    override fun onExitRequested() {
        subscribeSingle(
            pages
                .firstOrError()
                .observeOn(AndroidSchedulers.mainThread()),
            disposable
        ) {
            val index = it.lastIndex
            val currentPage = it.last()
            currentPageRelay.onNext(IndexedObPage(index, currentPage))
            handleExit()
        }
    }

    override fun onPositionChanged(position: Int) {
        subscribeCloseText(position)
        // Analytics counts pages from one, so position 0 is reported as 1.
        analytics.trackCount(position + 1)
        // Emits only when both relays already hold a value and the index differs, so a swipe that
        // echoes the current page emits nothing. The position must be a valid index into the page
        // list.
        pagesRelay.value?.let { pages ->
            currentPageRelay.value?.let { currentPage ->
                if (currentPage.index != position) {
                    currentPageRelay.onNext(IndexedObPage(position, pages[position]))
                }
            }
        }
    }

    override fun close() {
        super.close()
        // Completing after super.close() ends every stream built on currentPage.
        currentPageRelay.onComplete()
    }

    private fun subscribeCloseText(position: Int) {
        // Because the text is cached, each call re-emits the same string into closeTextRelay.
        subscribeSingle(
            cachedCloseText,
            disposable,
            closeTextRelay::accept
        )
    }

    private fun subscribePages() {
        multiPageOnBoardingPagesDataProvider.getPages()
            .flatMapObservable { pages ->
                getPriceAndTrialForPremiumUseCase.execute(Unit)
                    .flatMapObservable {
                        // On a price error, pages are first emitted with empty price text
                        // (startWith). The stream then waits for the first connected signal and
                        // fetches the price once more, so one page load can yield two page lists.
                        when (it) {
                            is PriceAndTrialData.Success -> Observable.just(it)
                            is PriceAndTrialData.Error -> networkConnectionUseCase
                                .execute(Unit)
                                .filter({ it })
                                .firstOrError()
                                .flatMap { getPriceAndTrialForPremiumUseCase.execute(Unit) }
                                .toObservable()
                                .startWith(Observable.just(it))
                        }
                    }
                    .map { pages.map { page -> formatPageWithPrice(page, it) } }
            }
            .doOnNext { pages ->
                if (!isSpecialOfferShown) {
                    // Runs on every emitted list, so chord sounds may be loaded twice when the
                    // price is retried.
                    soundPlayer.loadChordSounds(pages.size)
                }
            }
            .subscribeFlowable(disposable) {
                pagesRelay.accept(it)
                // Keeps the user's place when the list is re-emitted: if page 2 is showing when
                // the price arrives, page 2 is re-published with its formatted text. On the first
                // load the index is 0, which needs a non-empty list.
                val index = currentPageRelay.value?.index ?: 0
                currentPageRelay.onNext(IndexedObPage(index, it[index]))
            }
    }

    private fun observeLastPageCompletion() {
        // withLatestFrom drops current-page emissions that arrive before any page list. Purchase
        // tracking fires each time the last page is shown again, not just the first time.
        currentPage
            .withLatestFrom(pages) { current, all -> current.index == all.lastIndex }
            .filter { it }
            .subscribeFlowable(disposable) {
                onboardingBuyViewModelHelper.trackPurchase(PurchaseSource.ONBOARDING)
            }
    }

    // Reads one snapshot of pages and index. Below the last page it advances one page; on the last
    // page it plays the final chord and hands over to checkOnBoarding().
    fun bindPageNavigation() {
        val pagesSingle = pages.firstOrError()
        val currentPageSingle = currentPageRelay.firstOrError().map { it.index }
        val singles = Singles
            .zip(pagesSingle, currentPageSingle)

        subscribeSingle(singles, disposable) { pair ->
            val pages = pair.first
            val currentIndex = pair.second

            val maxIndex = pages.lastIndex
            if (currentIndex == maxIndex) {
                if (!isSpecialOfferShown) {
                    soundPlayer.playLastChord()
                }
                checkOnBoarding()
            } else if (currentIndex < maxIndex) {
                val nextIndex = currentIndex + 1
                val nextPage = pages[nextIndex]
                currentPageRelay.onNext(IndexedObPage(nextIndex, nextPage))
            }
        }
    }

    // Plays a chord only when the page index moves forward.
    private fun subscribeCurrentPageIndex() {
        // Seed pairs move as a sliding window: indices 0,1,1,0,1 give pairs
        // (MIN,0),(0,1),(1,1),(1,0),(0,1), so chords play for 0, 1 and the last 1. The seed pair
        // itself is dropped because MIN is not greater than MIN.
        currentPage.map { it.index }
            .scan(Int.MIN_VALUE to Int.MIN_VALUE) { previous, new ->
                previous.second to new
            }
            .filter { it.second > it.first }
            .map { it.second }
            .subscribeFlowable(disposable) {
                if (isSpecialOfferShown.not()) {
                    soundPlayer.playChord(it)
                }
            }
    }

    private fun formatPageWithPrice(page: MultiPageObPage, priceData: PriceAndTrialData): MultiPageObPage {
        // The placeholder check reads rawPriceText, but when no placeholder is present the page's
        // existing priceText is kept.
        val hasFormattingInPrice = hasFormatPlaceholder(page.rawPriceText)
        val priceText = if (hasFormattingInPrice) {
            if (priceData is PriceAndTrialData.Success) {
                // A trial period of 0 falls back to the page default. For example, "%1$s days
                // free, then %2$s" with default 3 and price "$4.99" gives "3 days free, then
                // $4.99".
                val trialPeriod = if (priceData.trialPeriod == 0) {
                    page.trialDefaultDays
                } else {
                    priceData.trialPeriod
                }
                String.format(page.rawPriceText, trialPeriod, priceData.price)
            } else {
                ""
            }
        } else {
            page.priceText
        }

        val hasFormattingInDescription = hasFormatPlaceholder(page.description)
        val description = if (hasFormattingInDescription) {
            if (priceData is PriceAndTrialData.Success) {
                val trialPeriod = if (priceData.trialPeriod == 0) {
                    page.trialDefaultDays
                } else {
                    priceData.trialPeriod
                }
                String.format(page.description, trialPeriod, priceData.price)
            } else {
                ""
            }
        } else {
            page.description
        }

        val hasFormattingInPolicy = hasFormatPlaceholder(page.policyText)
        val terms = if (hasFormattingInPolicy) {
            // Policy text depends only on the label, so it is filled even when the price failed.
            String.format(page.policyText, policyUrlResolver.label)
        } else {
            page.policyText
        }

        // Returns a copy; the source page object is left unchanged.
        return page.copy(
            description = description,
            priceText = priceText,
            policyText = terms
        )
    }

    // Matches plain "%s" or positional placeholders such as "%1$s".
    private fun hasFormatPlaceholder(text: String): Boolean =
        text.contains("%s") || text.contains("%[\\d]+\\\$s".toRegex())
}
