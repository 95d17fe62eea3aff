/*
 * Drives a multi-step onboarding with answer choices that ends on a priced paywall page. bindPages
 * loads the page list and formats the paywall's price texts, then publishes the list and a current
 * page. The current page drives analytics, the button text, the paywall purchase tracking and
 * whether the user may proceed. The UI pushes selections through selectionEvents. submitSelection
 * logs the choice and advances by emitting the next page into the same current-page subject that
 * every other subscriber reads.
 */
package onboarding2

import io.reactivex.Observable
import app.onboarding.OnBoardingPage
import app.onboarding.PageChoiceData
import app.onboarding.PricedOnBoardingPage
import app.onboarding4.OnboardingAnalytics
import app.onboarding4.PurchaseTracker
import app.onboarding5.AbstractPriceAndTrialUseCase
import app.onboarding5.CloseDialogShownCheck
import app.onboarding5.MultiChoiceOnBoardingPagesUseCase
import app.onboarding5.OnboardingCloseEnabledUseCase
import app.onboarding5.ShowOnboardingCloseDialogUseCase
import app.onboarding5.SpecialOfferEnabledUseCase
import onboarding5.OnboardingNotificationController
import app.labels.Labeled
import app.premium.PremiumPurchaseViewModel
import purchase.PurchaseSource
import app.rx.subscribeFlowable
import app.rx.subscribeSingle
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.Singles
import io.reactivex.functions.Consumer
import com.jakewharton.rxrelay2.BehaviorRelay
import router.NavigationRouter
import navigation.screen.ScreenRouter
import onboarding.OnBoardingViewModel
import pads.loops.dj.make.music.beat.common.entity.PriceAndTrialData
import pads.loops.dj.make.music.beat.util.promo.config.onboarding.feature.multichoice.MultiChoiceOnBoardingPageType
import ui.handlers.NetworkConnectionUseCase
import ui.handlers.SaveOnBoardingShownUseCase
import ui.handlers.TryOpenOfferwallUseCase
import ui.handlers.TutorialResources

class MultiChoiceOnBoardingViewModel constructor(
    private val onBoardingBuyViewModelHelper: PremiumPurchaseViewModel,
    private val getMultiChoiceOnBoardingPagesUseCase: MultiChoiceOnBoardingPagesUseCase,
    private val getPriceAndTrialForPremiumUseCase: AbstractPriceAndTrialUseCase,
    private val multiChoicePageAnalytics: OnboardingAnalytics,
    showSpecialOfferIfNeededUseCase: SpecialOfferEnabledUseCase,
    showExitDialogIfNeededUseCase: OnboardingCloseEnabledUseCase,
    showOnBoardingCloseDialogUseCase: ShowOnboardingCloseDialogUseCase,
    saveOnBoardingShownUseCase: SaveOnBoardingShownUseCase,
    private val checkNetworkConnectionUseCase: NetworkConnectionUseCase,
    private val policyUrlResolver: Labeled,
    router: ScreenRouter,
    navigationProvider: NavigationRouter,
    analytics: PurchaseTracker,
    openMainScreensUseCase: TutorialResources,
    onBoardingLifecycleListener: OnboardingNotificationController,
    private val closeAppClickConsumer: Consumer<Unit>,
    tryOpenOfferwallUseCase: TryOpenOfferwallUseCase,
    wasOnBoardingCloseDialogShownUseCase: CloseDialogShownCheck,

    ) : OnBoardingViewModel(
    onBoardingBuyViewModelHelper = onBoardingBuyViewModelHelper,
    showSpecialOfferIfNeededUseCase = showSpecialOfferIfNeededUseCase,
    showExitDialogIfNeededUseCase = showExitDialogIfNeededUseCase,
    showOnBoardingCloseDialogUseCase = showOnBoardingCloseDialogUseCase,
    saveOnBoardingShownUseCase = saveOnBoardingShownUseCase,
    router = router,
    navigationProvider = navigationProvider,
    analytics = analytics,
    openMainScreensUseCase = openMainScreensUseCase,
    onBoardingLifecycleListener = onBoardingLifecycleListener,
    tryOpenOfferwallUseCase = tryOpenOfferwallUseCase,
    wasOnBoardingCloseDialogShownUseCase = wasOnBoardingCloseDialogShownUseCase,
) {

    // Kept as a field because bindCurrentPage uses it after the same tracker is handed to the
    // superclass.
    private val analytics: PurchaseTracker = analytics


    // A behavior relay replays the latest list, so firstOrError in onExitRequested and
    // submitSelection returns at once after the first load.
    private val pagesSubject = BehaviorRelay.create<Array<OnBoardingPage>>()
    val pagesObservable: Observable<Array<OnBoardingPage>> = pagesSubject

    // A subject rather than a relay, so close() can complete it.
    private val currentPageSubject = io.reactivex.subjects.BehaviorSubject.create<OnBoardingPage>()
    val currentPageObservable: Observable<OnBoardingPage> = currentPageSubject

    private val pageUrlSubject = BehaviorRelay.create<String>()
    val pageUrlObservable: Observable<String> = pageUrlSubject

    // False on the paywall and personalizing pages and true on every other page type.
    val regularPageObservable: Observable<Boolean> =
        currentPageObservable.map { page ->
            page.type != MultiChoiceOnBoardingPageType.PAYWALL && page.type != MultiChoiceOnBoardingPageType.PERSONALIZING
        }


    // The default pageIndex of -1 matches no real page, since page indexes are used as array
    // positions. The filters below therefore drop it until the UI reports a choice for the page on
    // screen.
    private val selectionSubject = BehaviorRelay.createDefault<PageChoiceData>(
        PageChoiceData(
            pageIndex = -1,
            isSomeItemSelected = false
        )
    )

    // Exposed only as a Consumer, so the UI can push selections but cannot read the relay.
    val selectionEvents: Consumer<PageChoiceData> = selectionSubject

    // A selection made for another page is filtered out. After moving from page 1 to page 2,
    // nothing is emitted until a choice with pageIndex 2 arrives.
    val canProceedObservable: Observable<Boolean> =
        Observables.combineLatest(currentPageObservable, selectionSubject)
            .filter { (page, choice) -> page.index == choice.pageIndex }
            .map { (_, choice) -> choice.isSomeItemSelected }

    // Joins the chosen items, so ["A", "B"] becomes "A, B".
    private val selectedValuesObservable: Observable<String> =
        Observables.combineLatest(currentPageObservable, selectionSubject)
            .filter { (page, choice) -> page.index == choice.pageIndex }
            .map { (_, choice) ->
                choice.selectedItems.joinToString(", ")
            }

    // Both subjects replay their latest value, so the subscriptions made after bindPages still see
    // a page that was emitted during bindPages.
    init {
        bindPages()
        bindCurrentPage()
        bindCompletionNavigation()
        observeDialogShown()
    }

    // Mutates the page in place. On success, a template such as "%s free, then %s" with trial "3
    // days" and price "4.99" becomes "3 days free, then 4.99". Any other result clears the price
    // text. The policy text is filled with the resolver's label in both cases.
    private fun bindPriceAndTrial(e: PricedOnBoardingPage, data: PriceAndTrialData) {
        e.priceText = when (data) {
            is PriceAndTrialData.Success -> String.format(
                e.priceText,
                data.trialPeriod,
                data.price
            )
            else -> ""
        }
        e.policyText = String.format(e.policyText, policyUrlResolver.label)


    }

    // Does nothing; page changes go through currentPageSubject.
    override fun onPositionChanged(position: Int) {
    }

    // Shows the first page again on the main thread before restartOnBoarding. As a result,
    // bindCurrentPage tracks count 1 and pushes that page's button text.
    override fun onExitRequested() {
        val pagesSingle = pagesObservable.firstOrError().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        subscribeSingle(pagesSingle, disposable) { pages ->
            currentPageSubject.onNext(pages.first())
            restartOnBoarding()
        }
    }

    // Only the paywall page forwards a click to closeAppClickConsumer; entering any other page has
    // no effect here.
    override fun onEnter() {
        val pageSingle = currentPageObservable.firstOrError()
        subscribeSingle(pageSingle, disposable) { page ->
            when (page.type) {
                MultiChoiceOnBoardingPageType.PAYWALL -> {
                    closeAppClickConsumer.accept(Unit)
                }
                else -> {}
            }
        }
    }

    override fun close() {
        super.close()
        // Ends currentPageObservable and the streams mapped from it, such as
        // regularPageObservable, for their subscribers.
        currentPageSubject.onComplete()
    }

    // Load the pages once, then fetch price data. On error, the error result is emitted first and
    // a fresh fetch follows once the network is back. Each result rewrites the paywall page's texts
    // and re-emits the same list.
    private fun bindPages() {
        val pagesSingle = getMultiChoiceOnBoardingPagesUseCase.execute(Unit)
        // The retry result is bound as it is, even if it is another Error; no further retry
        // follows.
        val pagesFlow = pagesSingle.flatMapObservable { pagesList ->
            getPriceAndTrialForPremiumUseCase.execute(Unit)
                .flatMapObservable { priceAndTrial ->
                    when (priceAndTrial) {
                        is PriceAndTrialData.Success -> Observable.just(priceAndTrial)
                        is PriceAndTrialData.Error -> {
                            // Retry once the network becomes available, emitting the error state first
                            checkNetworkConnectionUseCase.execute(Unit)
                                .filter { it }.firstOrError().flatMap { networkAvailable ->
                                    getPriceAndTrialForPremiumUseCase.execute(Unit)
                                }.toObservable().startWith(Observable.just(priceAndTrial))
                        }
                    }
                }.map { priceAndTrial ->
                    bindPriceAndTrial(pagesList.last() as PricedOnBoardingPage, priceAndTrial)
                    // The pages use case always puts the priced paywall page last.
                    pagesList
                }
        }
        subscribeFlowable(pagesFlow, disposable) { pages ->
            pagesSubject.accept(pages)
            // The first load starts at index 0. A later re-emission keeps the user's position:
            // someone on index 2 gets the refreshed pages[2] again. This re-runs bindCurrentPage
            // and, on the last page, bindCompletionNavigation.
            val page = currentPageSubject.value?.index ?: 0
            currentPageSubject.onNext(pages[page])
        }
    }

    private fun bindCurrentPage() {
        subscribeFlowable(currentPageObservable, disposable) { page: OnBoardingPage ->
            analytics.trackCount(page.index + 1)
            pageUrlSubject.accept(page.buttonText)
        }
    }

    // Tracks a paywall purchase with the onboarding source on every emission where the current
    // page is the list's last index. Emissions before any list exists are dropped by
    // withLatestFrom.
    private fun bindCompletionNavigation() {
        subscribeFlowable(
            currentPageObservable.withLatestFrom(pagesObservable) { indexedObPage, pages ->
                indexedObPage.index == pages.lastIndex
            }.filter { it },
            disposable
        ) {
            onBoardingBuyViewModelHelper.trackPurchase(PurchaseSource.ONBOARDING)
        }
    }

    fun onSubmitClicked() {
        submitSelection()
    }

    fun onStartClicked() {
        checkOnBoarding()
    }

    private fun submitSelection() {
        // valuesSingle waits until the latest selection matches the current page. The zip
        // therefore only fires once a choice for this page exists.
        val pageSingle = currentPageSubject.firstOrError()
        val pagesSingle = pagesObservable.firstOrError()
        val valuesSingle = selectedValuesObservable.firstOrError()
        subscribeSingle(
            Singles.zip(pageSingle, pagesSingle, valuesSingle),
            disposable
        ) { (page, pages, selectedValues) ->
            if (selectedValues.isNotBlank()) {
                // Blank selections are not logged, but the user still advances.
                multiChoicePageAnalytics.logChoice(page.type, selectedValues)
            }
            // With 5 pages, index 3 moves on to index 4. Index 4 gives 5, which is not less than
            // 5, so the method returns.
            val nextIndex = page.index + 1
            if (nextIndex >= pages.size) {
                // The last page is handled by bindCompletionNavigation()
                return@subscribeSingle
            }
            // This emission re-triggers bindCurrentPage and canProceedObservable. Because the new
            // page's index differs from the last selection's pageIndex, proceeding stays blocked
            // until a new choice arrives.
            currentPageSubject.onNext(pages[nextIndex])
        }
    }
}
