/*
 * Drives the end of an onboarding flow: subclasses push the page position into positionRelay and
 * the chosen sample pack into samplePackConsumer, then call handleOnBoardingStart, handleExit or
 * restartOnBoarding when the user leaves. That decision uses the flags closeRequested,
 * onBoardingCompleted and specialOfferShown and may show a close dialog, open the special offer
 * screen or finish right away. Finishing notifies the lifecycle controller, saves that onboarding
 * was shown, tracks the outcome and opens the latest sample pack. All subscriptions go into the
 * shared disposable from BaseClosable.
 */
package onboarding

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import app.base.BaseClosable
import app.onboarding4.PurchaseTracker
import app.onboarding5.CloseDialogShownCheck
import app.onboarding5.OnboardingCloseEnabledUseCase
import app.onboarding5.ShowOnboardingCloseDialogUseCase
import app.onboarding5.SpecialOfferEnabledUseCase
import app.premium.PremiumPurchaseViewModel
import app.rx.subscribeCompletable
import app.rx.subscribeFlowable
import app.rx.subscribeMaybe
import app.rx.subscribeSingle
import io.reactivex.rxkotlin.Singles
import io.reactivex.functions.Consumer
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay
import router.NavigationRouter
import navigation.screen.ScreenRouter
import onboarding5.OnboardingNotificationController
import pads.loops.dj.make.music.beat.common.entity.OfferwallScreenSource
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import pads.loops.dj.make.music.beat.common.navigation.arguments.OfferwallNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.SpecialOfferNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument
import purchase.PurchaseSource
import ui.handlers.SaveOnBoardingShownUseCase
import ui.handlers.TryOpenOfferwallUseCase
import ui.handlers.TutorialResources

abstract class OnBoardingViewModel(

    private val onBoardingBuyViewModelHelper: PremiumPurchaseViewModel,
    private val showSpecialOfferIfNeededUseCase: SpecialOfferEnabledUseCase,
    private val showExitDialogIfNeededUseCase: OnboardingCloseEnabledUseCase,
    private val showOnBoardingCloseDialogUseCase: ShowOnboardingCloseDialogUseCase,
    private val saveOnBoardingShownUseCase: SaveOnBoardingShownUseCase,
    private val router: ScreenRouter,
    private val navigationProvider: NavigationRouter,
    private val analytics: PurchaseTracker,
    private val openMainScreensUseCase: TutorialResources,
    private val onBoardingLifecycleListener: OnboardingNotificationController,
    private val tryOpenOfferwallUseCase: TryOpenOfferwallUseCase,
    private val wasOnBoardingCloseDialogShownUseCase: CloseDialogShownCheck

) : BaseClosable() {

    /**
     * BehaviorRelay keeps the latest position, so observePosition replays it to onPositionChanged
     * even if the position was pushed before subscribing.
     */
    val positionRelay: Relay<Int> = BehaviorRelay.create()

    protected val positionFlow: Observable<Int> = positionRelay

    protected abstract fun onPositionChanged(position: Int)

    /**
     * Holds the pack chosen during onboarding; openSpecialOffer and openSamplePack read the latest
     * one.
     */
    private val samplePackRelay = BehaviorRelay.create<SamplePack>()

    val samplePackConsumer: Consumer<SamplePack> = samplePackRelay

    var onBoardingCompleted = false

    /**
     * Set once the close dialog emits, whatever its answer, so that dialog is offered at most once
     * per view model.
     */
    private var specialOfferShown = false

    /** Set when the onboarding goes on to its special offer, which is no end of the onboarding. */
    var specialOfferOpened = false

    var closeRequested = false

    var isFreeSampleOffer = false

    var isSpecialOffer = false

    var samplePosition = 0

    abstract fun onExitRequested()

    /**
     * Called after a purchase, a declined close dialog or a close request; each call saves the
     * shown flag and opens the sample pack again.
     */
    fun finishOnBoarding(purchased: Boolean) {

        // A purchase disposes the notification controller; any other ending only dismisses it.
        if (purchased)
            onBoardingLifecycleListener.dispose()
        else
            onBoardingLifecycleListener.dismiss()

        subscribeCompletable(
            saveOnBoardingShownUseCase.execute(Unit),
            disposable
        ) { }

        analytics.trackFlag(purchased)

        // Runs last, so the shown flag and analytics go out before navigation starts.
        openSamplePack()

    }

    private fun showCloseDialog() {

        // Yields a Pair of the dialog answer and whether a purchase followed; a false answer skips
        // the purchase and pairs with false.
        val singleSpecialOffer = showOnBoardingCloseDialogUseCase.execute(Unit)

            .doOnSuccess {
                specialOfferShown = true
            }

            .flatMap {
                if (it)
                    onBoardingBuyViewModelHelper.purchase(PurchaseSource.ONBOARDING_CLOSE)
                        .map { purchased ->
                            Pair(
                                first = it,
                                second = purchased
                            )
                        }
                else
                    Single.just(Pair(it, false))
            }

        // The destructured isSpecialOffer shadows the field of the same name. For example, (true,
        // true) finishes as purchased, while (false, false) moves on to the special offer check.
        subscribeSingle(
            singleSpecialOffer,
            disposable
        ) { (isSpecialOffer, purchased) ->

            // purchase flow was started but nothing was bought
            if (isSpecialOffer && !purchased) return@subscribeSingle

            if (purchased)
                finishOnBoarding(purchased)

            else {

                // A completed onboarding goes straight to the offer; otherwise the special offer
                // use case decides between the offer and finishing unpurchased.
                if (onBoardingCompleted)
                    openSpecialOffer()

                else
                    subscribeSingle(
                        showSpecialOfferIfNeededUseCase.execute(Unit),
                        disposable
                    ) {

                        if (it)
                            openSpecialOffer()

                        else
                            finishOnBoarding(false)
                    }

            }

        }

    }

    private fun openSpecialOffer() {
        // With no pack pushed yet, nothing happens and the user stays where they are.
        samplePackRelay.value?.let {

            SpecialOfferNavigationArgument(
                it.value,
                isFreeSampleOffer,
                isSpecialOffer,
                samplePosition
            ).let {

                specialOfferOpened = true
                // newRootScreen replaces the navigation stack, so the onboarding screen cannot be
                // returned to with back.
                router.newRootScreen(
                    navigationProvider.specialOfferScreen(it)
                )

            }

        }
    }

    private fun openSamplePack() {
        subscribeCompletable(

            samplePackRelay.take(1).switchMapCompletable {

                val allaVikPackArgument = AllaVikPackNavigationArgument(
                    it.value,
                    samplePosition
                )

                tryOpenOfferwallUseCase.execute(
                    OfferwallNavigationArgument(
                        allaVikPackArgument,
                        OfferwallScreenSource.ON_BOARDING
                    )
                ).isEmpty().flatMapCompletable { offerwallDisplayed ->

                    if (offerwallDisplayed)
                        openMainScreensUseCase.execute(allaVikPackArgument)

                    else
                        Completable.complete()

                }

            },

            disposable
        ) { }
    }

    protected fun observeDialogShown() {
        // filter drops false results, so onExitRequested runs only when the check reports that the
        // close dialog was shown.
        subscribeMaybe(

            wasOnBoardingCloseDialogShownUseCase
                .execute(Unit)
                .filter { it },

            disposable

        ) { onExitRequested() }
    }

    override fun onRefresh() {
        super.onRefresh()
        analytics.trackCount(1)
        // Subscribes the notification controller on each refresh; finishOnBoarding later disposes
        // or dismisses it.
        onBoardingLifecycleListener.subscribe()
    }

    /**
     * Starts a purchase with the ONBOARDING source and finishes only when it succeeds; a declined
     * purchase leaves the onboarding open.
     */
    fun checkOnBoarding() {
        subscribeSingle(
            onBoardingBuyViewModelHelper.purchase(PurchaseSource.ONBOARDING),
            disposable
        ) { purchased ->
            purchased.takeIf { it }?.let { finishOnBoarding(it) }
        }
    }

    /**
     * Leaving from the last page: the same decision as [handleOnBoardingStart].
     */
    protected fun handleExit() = handleOnBoardingStart()

    /**
     * Leaving once the pages are back at the first one: the same decision as [handleOnBoardingStart].
     */
    protected fun restartOnBoarding() = handleOnBoardingStart()

    protected fun observePosition() {
        subscribeFlowable(
            positionFlow,
            disposable,
            ::onPositionChanged
        )
    }

    fun handleOnBoardingStart() {

        // Order matters: closeRequested wins over every other state, and a completed onboarding
        // shows the close dialog without asking the use cases.
        when {

            // finish onBoarding screen immediately on close requested
            // special offer is not necessary here
            closeRequested -> {
                finishOnBoarding(purchased = false)
            }

            // if onBoarding was completed
            // but special offer not shown yet
            // showCloseDialog()
            onBoardingCompleted && !specialOfferShown -> {
                showCloseDialog()
            }

            else -> {

                // Both use cases run and are zipped. For example, (true, true) with no dialog
                // shown yet shows the close dialog, (true, false) opens the offer, and (false,
                // false) finishes unpurchased.
                subscribeSingle(

                    Singles.zip(
                        showSpecialOfferIfNeededUseCase.execute(Unit),
                        showExitDialogIfNeededUseCase.execute(Unit)
                    ),

                    disposable

                ) { (isSpecialOffer, isOnboardingCloseEnabled) ->

                    when {

                        /**
                         * if on boarding close is enabled
                         * and on boarding special offer was not shown yet
                         * show close dialog first
                         */
                        isOnboardingCloseEnabled && !specialOfferShown -> {
                            showCloseDialog()
                        }

                        isSpecialOffer -> openSpecialOffer()

                        else -> finishOnBoarding(false)

                    }

                }

            }

        }

    }

}
