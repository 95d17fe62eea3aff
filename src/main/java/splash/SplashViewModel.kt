package splash

import android.util.Log
import base.BaseViewModel
import onboarding.OnBoardingType
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import pads.loops.dj.make.music.beat.common.entity.StartUpData
import pads.loops.dj.make.music.beat.common.helper.NavigationHelper
import pads.loops.dj.make.music.beat.common.navigation.arguments.OnboardingNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.SpecialOfferNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument
import pads.loops.dj.make.music.beat.common.usecase.OpenMainScreensUseCase
import pads.loops.dj.make.music.beat.deeplinks.DeferredDeepLinkManager
import onboarding.deeplinks.OnboardingType
import pads.loops.dj.make.music.beat.feature.splash.domain.AppStartLoggedCompletable
import pads.loops.dj.make.music.beat.feature.splash.domain.usecase.LoadContentUseCase
import pads.loops.dj.make.music.beat.feature.splash.domain.usecase.ObserveAdsInitializedUseCase
import pads.loops.dj.make.music.beat.feature.splash.domain.usecase.PrepareTutorialPackUseCase
import pads.loops.dj.make.music.beat.feature.splash.domain.usecase.ShowOnboardingIfNeededUseCase
import pads.loops.dj.make.music.beat.feature.splash.navigation.SplashNavigationProvider
import pads.loops.dj.make.music.beat.gdpr.domain.usecase.ShowGdprIfNeededUseCase
import pads.loops.dj.make.music.beat.gdpr.domain.usecase.WaitCompleteGdprUseCase
import pads.loops.dj.make.music.beat.inapp.usecase.ObserveHasPremiumUseCase
import pads.loops.dj.make.music.beat.inapp.usecase.ProcessFreeToPremiumUseCase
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
 * Splash screen model. It runs the startup sequence (consent, ads and app-start readiness, premium
 * check, content load), then picks the first screen from the deep-link onboarding type, the ads
 * request code and whether onboarding is needed.
 */
class SplashViewModel(
    kodein: Kodein,
) : BaseViewModel() {

    /**
     * Each dependency is a Kodein lazy delegate, so it is resolved from the container on first
     * access, not at construction.
     */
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
     * onResume and onPause keep this flag current, and openNextScreen reads it before navigating.
     */
    private var resumed = true
    /**
     * Provides the ads request code that openNextScreen pairs with the startup data.
     */
    val adsInitializedSubject = hk.b_2.M0<Int>()
    /**
     * Promo event handling is enabled from this relay's values only after the first screen has
     * been chosen.
     */
    val loadingRelay = eo.f_2.W<Boolean>()
    /**
     * Becomes true when a load fails and nothing is cached. It is reset to false each time
     * startSignal starts a retry.
     */
    val startupCodeRelay = hk.b_2.N0(false)
    /**
     * Each signal starts another content load. A failure on this path raises the startup code flag
     * directly and never falls back to cached data.
     */
    val startSignal = hk.c_2.M0<Unit>()

    init {
        Log.d("LOOP", "init 0")
        // The steps are chained in written order: GDPR prompt, wait for GDPR completion, ads and
        // app-start readiness, premium check, then content load.
        showGdprIfNeededUseCase.execute(Unit)
            .f(waitGdprCompleteUseCase.execute(Unit).w())
            .p {
                Log.d("LOOP", "waitGdprCompleteUseCase ")
            }
            .f(
                an.b_2.x(
                    observeAdsInitializedUseCase.execute(Unit),
                    appStartLoggedCompletable,
                )
                    .p {
                        Log.d("LOOP", "appStartLoggedCompletable ")
                    }
                    .F(do_.a_2.c())
            )
            .p {
                Log.d("LOOP", "appStartLoggedCompletable 1 ")
            }
            .f(
                an.q_2.o {
                    // Only a true premium value triggers the free-to-premium processing. False
                    // values are just logged.
                    observeHasPremiumUseCase.execute(Unit)
                        .u {
                            Log.d("LOOP", "observeHasPremiumUseCase $it")
                            if (it) {
                                processFreeToPremiumUseCase.execute(Unit)
                            }
                        }
                }
                    .F()
                    .w()
            )
            .f(
                loadContentUseCase.execute(Unit)
                    .p {
                        Log.d("LOOP", "loadContentUseCase")
                        openNextScreen()
                    }
                    .q {
                        // A failed load can still proceed when cached content exists.
                        checkHasCachedData()
                    }
                    .z()
            )
            .subscribeCompletable(disposable) {
                Log.d("LOOP", "init")
            }
        startSignal
            .u {
                startupCodeRelay.accept(false)
            }
            .G {
                loadContentUseCase.execute(Unit)
                    .p {
                        openNextScreen()
                    }
                    .q {
                        startupCodeRelay.accept(true)
                    }
                    .z()
                    .i(an.q_2.X(Unit))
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
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    /**
     * Builds the onboarding destination for the configured type. Both variants receive the same
     * argument.
     */
    private fun createOnboardingScreen(
        argument: OnboardingNavigationArgument,
    ) = onBoardingTypeProvider
        .getOnBoardingType()
        .y { onBoardingType: OnBoardingType ->
            when (onBoardingType) {
                OnBoardingType.MULTI_PAGE -> navigationProvider
                    .getMultiPageOnboardingScreen(argument)

                OnBoardingType.MULTI_CHOICE -> navigationProvider
                    .getMultiChoiceOnboardingScreen(argument)
            }
        }

    /**
     * Navigates once from the onboarding type, the startup sample pack and the ads request code.
     * It is reached from both the load-success path and the cached-data fallback.
     */
    private fun openNextScreen() {
        Log.d("LOOP", "openNextScreen $resumed")
        if (resumed) return
        co.g_2.a(
            co.f_2
                .a(
                    deferredDeepLinkManager
                        .getOnboardingType(),
                    getAllaVikPackUseCase
                        .execute(Unit),
                )
                .p { (onboardingType, allaVikPack) ->
                    Log.d("LOOP", "openNextScreen $onboardingType $allaVikPack")
                    // Only Unknown asks the stored onboarding check; the other types fix every
                    // flag. For example, HardLock hides the bottom texts, the close button and the
                    // special-offer close button, and forces nothing. WithoutBottomTexts keeps the
                    // close button but forces the onboarding close and special offer.
                    when (onboardingType) {
                        is OnboardingType.Unknown -> showOnboardingIfNeededUseCase
                            .execute(Unit)
                            .y {
                                StartUpData(
                                    allaVikPack = allaVikPack,
                                    needShowOnboarding = it,
                                    hideBottomTexts = false,
                                    hideCloseButton = false,
                                    hideSpecialOfferCloseButton = false,
                                    forceShowObCloseAndSpecialOffer = false,
                                )
                            }

                        is OnboardingType.WithoutBottomTexts -> an.w_2.x(
                            StartUpData(
                                allaVikPack = allaVikPack,
                                needShowOnboarding = true,
                                hideBottomTexts = true,
                                hideCloseButton = false,
                                hideSpecialOfferCloseButton = true,
                                forceShowObCloseAndSpecialOffer = true,
                            )
                        )

                        is OnboardingType.HardLock -> an.w_2.x(
                            StartUpData(
                                allaVikPack = allaVikPack,
                                needShowOnboarding = true,
                                hideBottomTexts = true,
                                hideCloseButton = true,
                                hideSpecialOfferCloseButton = true,
                                forceShowObCloseAndSpecialOffer = false,
                            )
                        )

                        is OnboardingType.NoOnboarding -> an.w_2.x(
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
            adsInitializedSubject.F(),
        )
            .A(dn.a_2.a())
            .subscribeSingle(disposable) { (startUpData, code) ->
                Log.d("LOOP", "openNextScreen 1 $startUpData $code")
                // Onboarding takes priority. When it is needed, the ads request code goes into the
                // onboarding argument and no code-based screen is chosen here.
                if (startUpData.needShowOnboarding) {
                    createOnboardingScreen(
                        OnboardingNavigationArgument(
                            allaVikPack = startUpData.allaVikPack,
                            hideBottomTexts = startUpData.hideBottomTexts,
                            hideCloseButton = startUpData.hideCloseButton,
                            hideSpecialOfferCloseButton = startUpData.hideSpecialOfferCloseButton,
                            forceShowObCloseAndSpecialOffer = startUpData.forceShowObCloseAndSpecialOffer,
                            adsRequestCode = code,
                        )
                    )
                        .subscribeSingle(disposable) {
                            router.navigateTo(it)
                        }
                } else when (code) {
                    // When onboarding is skipped, the branch depends on the ads request code. Code
                    // 4568000 opens the main screens and keeps the code in the argument. Unlisted
                    // codes of zero or below open the main screens without a code. Other unlisted
                    // positive codes open no screen from here.
                    4568000 -> openMainScreensUseCase
                        .execute(
                            AllaVikPackNavigationArgument(
                                allaVikPack = startUpData.allaVikPack,
                                adsRequestCode = code,
                            )
                        )
                        .subscribeCompletable(disposable) {}

                    // 165451540 and 4568001 both open the special offer; only 165451540 sets
                    // adInfoAvailable.
                    165451540 ->
                        router
                            .navigateTo(
                                navigationProvider
                                    .getSpecialOfferScreen(
                                        SpecialOfferNavigationArgument(
                                            allaVikPack = startUpData.allaVikPack,
                                            hideBottomTexts = startUpData.hideBottomTexts,
                                            hideSpecialOfferCloseButton =
                                            startUpData.hideSpecialOfferCloseButton,
                                            adsRequestCode = code,
                                            adInfoAvailable = true,
                                        )
                                    )
                            )

                    4568001 ->
                        router
                            .navigateTo(
                                navigationProvider
                                    .getSpecialOfferScreen(
                                        SpecialOfferNavigationArgument(
                                            allaVikPack = startUpData.allaVikPack,
                                            hideBottomTexts = startUpData.hideBottomTexts,
                                            hideSpecialOfferCloseButton =
                                            startUpData.hideSpecialOfferCloseButton,
                                            adsRequestCode = code,
                                        )
                                    )
                            )

                    else -> if (code <= 0) openMainScreensUseCase
                        .execute(
                            AllaVikPackNavigationArgument(
                                allaVikPack = startUpData.allaVikPack,
                            )
                        )
                        .subscribeCompletable(disposable) {}
                }
                // Runs after every branch, including the onboarding one, so the startup data is
                // always handed on.
                navigationHelper
                    .handleStartUpData(startUpData)
                loadingRelay
                    .o {
                        it
                    }
                    .subscribeMaybe(disposable) {
                        // Promo events are allowed only once the loading relay yields a value its
                        // predicate accepts.
                        allowPromoEventsHandlingUseCase.execute(Unit)
                    }
            }
    }

    /**
     * Fallback after a failed load. With cached content the flow continues as if loading had
     * succeeded; without it, the startup code flag is raised so a retry can be started through
     * startSignal.
     */
    private fun checkHasCachedData() {
        hasCachedDataUseCase
            .execute(Unit)
            .subscribeSingle(disposable) { hasCachedData ->
                if (hasCachedData) {
                    openNextScreen()
                } else {
                    startupCodeRelay.accept(true)
                }
            }
    }
}
