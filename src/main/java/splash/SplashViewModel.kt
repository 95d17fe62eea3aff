/*
 * Runs the splash start-up sequence and then routes the user to onboarding, a special offer or the
 * main screens. On creation one Completable chain runs these steps in order: the consent screen
 * and its completion, ads initialization together with start-up logging, a first premium check,
 * and content loading. When loading succeeds it calls openNextScreen. When loading fails it falls
 * back to cached data, or it sets startupCodeRelay so the view can retry through startSignal,
 * which reruns only the loading step. Navigation is held back while the screen is paused and
 * replayed in onResume.
 */
package splash

import android.util.Log
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Singles
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.SingleSubject
import base.BaseViewModel
import onboarding.OnBoardingType
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import pads.loops.dj.make.music.beat.common.entity.StartUpData
import app.imageloading.StartUpDataStore as NavigationHelper
import pads.loops.dj.make.music.beat.common.navigation.arguments.OnboardingNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.SpecialOfferNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument
import ui.handlers.TutorialResources as OpenMainScreensUseCase
import pads.loops.dj.make.music.beat.deeplinks.DeferredDeepLinkManager
import onboarding.deeplinks.OnboardingType
import pads.loops.dj.make.music.beat.feature.splash.domain.AppStartLoggedCompletable
import pads.loops.dj.make.music.beat.feature.splash.domain.usecase.LoadContentUseCase
import pads.loops.dj.make.music.beat.feature.splash.domain.usecase.ObserveAdsInitializedUseCase
import pads.loops.dj.make.music.beat.feature.splash.domain.usecase.PrepareTutorialPackUseCase
import pads.loops.dj.make.music.beat.feature.splash.domain.usecase.ShowOnboardingIfNeededUseCase
import pads.loops.dj.make.music.beat.feature.splash.navigation.SplashNavigationProvider
import pads.loops.dj.make.music.beat.gdpr.domain.usecase.ShowGdprIfNeededUseCase
import app.consent2.ConsentStatusUseCase as WaitCompleteGdprUseCase
import billing.usecase.IsPremiumUseCase as ObserveHasPremiumUseCase
import billing.usecase.CloseAdsUseCase as ProcessFreeToPremiumUseCase
import pads.loops.dj.make.music.beat.util.content.data.recent.usecase.GetStartUpSamplePackUseCase
import pads.loops.dj.make.music.beat.util.content.domain.usecase.HasCachedDataUseCase
import pads.loops.dj.make.music.beat.util.navigation.FlowRouter
import pads.loops.dj.make.music.beat.util.promo.config.onboarding.provider.OnBoardingTypeProvider
import pads.loops.dj.make.music.beat.util.promo.latch.AllowPromoEventsHandlingUseCase
import app.rx.subscribeCompletable
import app.rx.subscribeMaybe
import app.rx.subscribeObservable
import app.rx.subscribeSingle

/**
 * Every use case below is a Kodein delegate, so each one is resolved on first access. The init
 * block touches most of them straight away.
 */
class SplashViewModel(
    kodein: Kodein,
) : BaseViewModel() {

    private val loadContentUseCase: LoadContentUseCase by kodein.instance()
    private val observeAdsInitializedUseCase: ObserveAdsInitializedUseCase by kodein.instance()
    private val getAllaVikPackUseCase: GetStartUpSamplePackUseCase by kodein.instance()
    private val observeHasPremiumUseCase: ObserveHasPremiumUseCase by kodein.instance()
    private val processFreeToPremiumUseCase: ProcessFreeToPremiumUseCase by kodein.instance()
    private val showOnboardingIfNeededUseCase: ShowOnboardingIfNeededUseCase by kodein.instance()
    private val appStartLoggedCompletable: AppStartLoggedCompletable by kodein.instance()
    private val hasCachedDataUseCase: HasCachedDataUseCase by kodein.instance()
    private val router: FlowRouter by kodein.instance()
    private val navigationProvider: SplashNavigationProvider by kodein.instance()
    private val deferredDeepLinkManager: DeferredDeepLinkManager by kodein.instance()
    private val navigationHelper: NavigationHelper by kodein.instance()
    private val openMainScreensUseCase: OpenMainScreensUseCase by kodein.instance()
    private val allowPromoEventsHandlingUseCase: AllowPromoEventsHandlingUseCase by kodein.instance()
    private val prepareTutorialPackUseCase: PrepareTutorialPackUseCase by kodein.instance()
    private val showGdprIfNeededUseCase: ShowGdprIfNeededUseCase by kodein.instance()
    private val waitGdprCompleteUseCase: WaitCompleteGdprUseCase by kodein.instance()
    private val onBoardingTypeProvider: OnBoardingTypeProvider by kodein.instance()

    /**
     * Starts as true, so a navigation requested before any onPause goes ahead at once.
     */
    private var resumed = true
    /**
     * Set only by openNextScreen while the screen is paused, and cleared in onResume, so a
     * deferred navigation is replayed at most once per resume.
     */
    private var pendingNextScreen = false
    /**
     * This relay has no default value, and nothing in this class pushes to it. openNextScreen
     * takes only its first value as the routing code and waits until one arrives. Because it is a
     * BehaviorRelay, a value pushed earlier is still seen.
     */
    val adsInitializedSubject = BehaviorRelay.create<Int>()
    /**
     * A SingleSubject replays its one value to late subscribers, so each openNextScreen
     * subscription still sees a value pushed before it. Promo events are allowed only when that
     * value is true.
     */
    val loadingRelay = SingleSubject.create<Boolean>()
    /**
     * Starts as false. It becomes true when loading fails and no usable cache exists, and
     * startSignal resets it to false.
     */
    val startupCodeRelay = BehaviorRelay.createDefault(false)
    /**
     * Each emission starts a fresh content load. Emissions go through flatMap, so overlapping
     * signals each run their own load.
     */
    val startSignal = PublishRelay.create<Unit>()

    init {
        Log.d("LOOP", "init 0")
        // Each andThen step subscribes only after the previous one completes. An error in any step
        // before content loading ends the whole chain, so navigation never happens on that path.
        showGdprIfNeededUseCase.execute(Unit)
            .andThen(waitGdprCompleteUseCase.execute(Unit).ignoreElement())
            .doOnComplete {
                Log.d("LOOP", "waitGdprCompleteUseCase ")
            }
            .andThen(
                Completable.mergeArray(
                    observeAdsInitializedUseCase.execute(Unit),
                    appStartLoggedCompletable,
                )
                    .doOnComplete {
                        Log.d("LOOP", "appStartLoggedCompletable ")
                    }
                    .subscribeOn(Schedulers.io())
            )
            .doOnComplete {
                Log.d("LOOP", "appStartLoggedCompletable 1 ")
            }
            .andThen(
                Observable.defer {
                    observeHasPremiumUseCase.execute(Unit)
                        .doOnNext {
                            Log.d("LOOP", "observeHasPremiumUseCase $it")
                            // Only the first emitted value matters here. firstOrError then drops
                            // that value, so the chain goes on whether or not the user is premium,
                            // and it fails if the stream completes without emitting.
                            if (it) {
                                processFreeToPremiumUseCase.execute(Unit)
                            }
                        }
                }
                    .firstOrError()
                    .ignoreElement()
            )
            .andThen(
                loadContentUseCase.execute(Unit)
                    .doOnComplete {
                        Log.d("LOOP", "loadContentUseCase")
                        // On a successful load the chain goes straight to navigation, which may
                        // still be deferred if the screen is paused.
                        openNextScreen()
                    }
                    .doOnError {
                        // A load error is turned into a cache check, and onErrorComplete keeps the
                        // init chain from failing.
                        checkHasCachedData()
                    }
                    .onErrorComplete()
            )
            .subscribeCompletable(disposable) {
                Log.d("LOOP", "init")
            }
        startSignal
            .doOnNext {
                // Clears the failure flag before reloading, so the retry state is reset while the
                // new attempt runs.
                startupCodeRelay.accept(false)
            }
            .flatMap {
                // This has the same handling as the init load, except that a failure sets
                // startupCodeRelay directly and does not consult the cache.
                loadContentUseCase.execute(Unit)
                    .doOnComplete {
                        openNextScreen()
                    }
                    .doOnError {
                        startupCodeRelay.accept(true)
                    }
                    .onErrorComplete()
                    .andThen(Observable.just(Unit))
            }
            .subscribeObservable(disposable) {
                Log.d("LOOP", "loadClick")
            }
    }

    override fun onBackPressed() {
        router.exit()
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // Replays the navigation that openNextScreen deferred while the screen was paused.
        if (pendingNextScreen) {
            pendingNextScreen = false
            openNextScreen()
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    /**
     * Chooses between the two onboarding screens from the provider's type, and passes the same
     * argument to either one. The when must cover every OnBoardingType value because its result is
     * used.
     */
    private fun createOnboardingScreen(
        argument: OnboardingNavigationArgument,
    ) = onBoardingTypeProvider
        .getOnBoardingType()
        .map { onBoardingType: OnBoardingType ->
            when (onBoardingType) {
                OnBoardingType.MULTI_PAGE -> navigationProvider
                    .getMultiPageOnboardingScreen(argument)

                OnBoardingType.MULTI_CHOICE -> navigationProvider
                    .getMultiChoiceOnboardingScreen(argument)
            }
        }

    private fun openNextScreen() {
        Log.d("LOOP", "openNextScreen $resumed")
        // While paused, the request is only recorded, and onResume calls this method again.
        if (!resumed) {
            pendingNextScreen = true
            return
        }
        // Waits for the deep-link onboarding type, the sample pack and the first ads value, then
        // handles the combined result on the main thread. If any source fails, no navigation
        // happens.
        Singles.zip(
            Singles
                .zip(
                    deferredDeepLinkManager
                        .getOnboardingType(),
                    getAllaVikPackUseCase
                        .execute(Unit),
                )
                .flatMap { (onboardingType, allaVikPack) ->
                    Log.d("LOOP", "openNextScreen $onboardingType $allaVikPack")
                    // Maps the deep-link type to StartUpData flags. For example, HardLock hides
                    // the bottom texts, the close button and the special offer close button.
                    // WithoutBottomTexts keeps the close button and forces the onboarding close
                    // and special offer. Only Unknown asks showOnboardingIfNeededUseCase whether
                    // onboarding is needed.
                    when (onboardingType) {
                        is OnboardingType.Unknown -> showOnboardingIfNeededUseCase
                            .execute(Unit)
                            .map {
                                StartUpData(
                                    allaVikPack = allaVikPack,
                                    needShowOnboarding = it,
                                    hideBottomTexts = false,
                                    hideCloseButton = false,
                                    hideSpecialOfferCloseButton = false,
                                    forceShowObCloseAndSpecialOffer = false,
                                )
                            }

                        is OnboardingType.WithoutBottomTexts -> Single.just(
                            StartUpData(
                                allaVikPack = allaVikPack,
                                needShowOnboarding = true,
                                hideBottomTexts = true,
                                hideCloseButton = false,
                                hideSpecialOfferCloseButton = true,
                                forceShowObCloseAndSpecialOffer = true,
                            )
                        )

                        is OnboardingType.HardLock -> Single.just(
                            StartUpData(
                                allaVikPack = allaVikPack,
                                needShowOnboarding = true,
                                hideBottomTexts = true,
                                hideCloseButton = true,
                                hideSpecialOfferCloseButton = true,
                                forceShowObCloseAndSpecialOffer = false,
                            )
                        )

                        is OnboardingType.None -> Single.just(
                            StartUpData(
                                allaVikPack = allaVikPack,
                                needShowOnboarding = false,
                                hideBottomTexts = false,
                                hideCloseButton = false,
                                hideSpecialOfferCloseButton = false,
                                forceShowObCloseAndSpecialOffer = false,
                            )
                        )
                    }
                },
            adsInitializedSubject.firstOrError(),
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSingle(disposable) { (startUpData, code) ->
                Log.d("LOOP", "openNextScreen 1 $startUpData $code")
                // Onboarding takes precedence over the routing code, and the code travels along
                // only as notificationId.
                if (startUpData.needShowOnboarding) {
                    createOnboardingScreen(
                        OnboardingNavigationArgument(
                            samplePack = startUpData.allaVikPack,
                            hideBottomTexts = startUpData.hideBottomTexts,
                            hideCloseButton = startUpData.hideCloseButton,
                            hideSpecialOfferCloseButton = startUpData.hideSpecialOfferCloseButton,
                            forceShowObCloseAndSpecialOffer = startUpData.forceShowObCloseAndSpecialOffer,
                            notificationId = code,
                        )
                    )
                        .subscribeSingle(disposable) {
                            router.navigateTo(it)
                        }
                } else when (code) {
                    // Only these exact codes pick a screen. Any other code falls to the else
                    // branch below.
                    4568000 -> openMainScreensUseCase
                        .execute(
                            AllaVikPackNavigationArgument(
                                samplePack = startUpData.allaVikPack,
                                notificationId = code,
                            )
                        )
                        .subscribeCompletable(disposable) {}

                    // 165451540 and 4568001 both open the special offer.
                    165451540 ->
                        router
                            .navigateTo(
                                navigationProvider
                                    .getSpecialOfferScreen(
                                        SpecialOfferNavigationArgument(
                                            samplePack = startUpData.allaVikPack,
                                            hideBottomTexts = startUpData.hideBottomTexts,
                                            hideCloseButton =
                                            startUpData.hideSpecialOfferCloseButton,
                                            notificationId = code,
                                        )
                                    )
                            )

                    4568001 ->
                        router
                            .navigateTo(
                                navigationProvider
                                    .getSpecialOfferScreen(
                                        SpecialOfferNavigationArgument(
                                            samplePack = startUpData.allaVikPack,
                                            hideBottomTexts = startUpData.hideBottomTexts,
                                            hideCloseButton =
                                            startUpData.hideSpecialOfferCloseButton,
                                            notificationId = code,
                                        )
                                    )
                            )

                    else -> if (code <= 0) openMainScreensUseCase
                        .execute(
                            AllaVikPackNavigationArgument(
                                samplePack = startUpData.allaVikPack,
                            )
                        )
                        .subscribeCompletable(disposable) {}
                }
                // The StartUpData is stored whichever route was taken, including when no
                // navigation happened.
                navigationHelper
                    .setStartUpData(startUpData)
                // Each run of openNextScreen adds another subscription here. When the subject's
                // value is true, promo handling is enabled once per subscription, and when it is
                // false the Maybe completes empty.
                loadingRelay
                    .filter {
                        it
                    }
                    .subscribeMaybe(disposable) {
                        allowPromoEventsHandlingUseCase.execute(Unit)
                    }
            }
    }

    /**
     * Used only after the init load fails. A usable cache lets navigation go ahead with the data
     * already stored.
     */
    private fun checkHasCachedData() {
        hasCachedDataUseCase
            .execute(Unit)
            .subscribeSingle(disposable) { hasCachedData ->
                if (hasCachedData) {
                    openNextScreen()
                } else {
                    // With no cache there is nothing to show, so the flag tells the view to offer
                    // a retry through startSignal.
                    startupCodeRelay.accept(true)
                }
            }
    }
}
