/*
 * Drives a pack-picking screen in which clicks pushed into packClickRelay are throttled, stored in
 * lastPriveRixClick, tracked, and passed through handlePackClicks, which navigates to the pads
 * screen only for packs whose id is in unlockedLorriTorRelay. A separate pipeline combines the
 * premium state and the banner state to emit refresh events and a one-time interstitial reset,
 * guarded by a preference flag that is read on the io scheduler. A matching result code makes
 * handleResultCode unlock the first locked pack by feeding it back into the same click stream. The
 * init block starts every subscription by passing disposable.
 */
package pack.unlock

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import promo.rewarded.RewardedPromoCoordinator
import promo.rewarded.RewardedPromoResultHandler
import promo.rewarded.RewardedPromoWrapper
import io.reactivex.rxkotlin.Observables
import app.promo.startup.InterstitialInterceptorInstaller
import app.promo.startup.PromoInterstitialInterceptorStarter
import io.reactivex.functions.Consumer
import app.base.BaseClosable
import com.jakewharton.rxrelay2.BehaviorRelay
import settings.Settings
import app.pack.loader.PackLoadUseCase
import app.rx.subscribeCompletable
import app.rx.subscribeFlowable
import app.rx.subscribeMaybe
import analytics3.AnalyticsEvents
import navigation.screen.ScreenRouter
import pads.loops.dj.make.music.beat.common.entity.Category
import pads.loops.dj.make.music.beat.common.entity.OfferwallScreenSource
import pads.loops.dj.make.music.beat.common.entity.PackClickData
import pads.loops.dj.make.music.beat.common.entity.PackLockType
import pads.loops.dj.make.music.beat.common.navigation.arguments.OfferwallNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.PadsNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.PadsScreenSource
import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument
import packs.PackRepository
import packs.PackStorage
import audio.usecase.StopAudioUseCase
import navigation3.Navigator
import app.pads.rewardedpromo.RewardedPackUnlocker
import billing.usecase.IsPremiumUseCase
import app.preferences2.AppPreferences
import java.util.concurrent.TimeUnit

/**
 * The three rewarded-promo parameters are not stored as fields and are used only once, by the
 * start call in init.
 */
class PriveRixViewModel(
    private val getCategoriesUseCase: PackStorage,
    private val observeHasPremiumUseCase: IsPremiumUseCase,
    private val analytics: AnalyticsEvents,
    private val packUnlocker: RewardedPackUnlocker,
    private val unlockedLorriTorRelay: BehaviorRelay<Set<String>>,
    private val router: ScreenRouter,
    private val navigationProvider: Navigator,
    private val lastPriveRixClick: BehaviorRelay<PackClickData>,
    rewardedPromoInterceptorProxy: RewardedPromoCoordinator,
    rewardedPromoWrapper: RewardedPromoWrapper,
    rewardedPromoResultHandler: RewardedPromoResultHandler,
    private val enablePromoInterstitialInterceptorUseCase: InterstitialInterceptorInstaller,
    private val disablePromoInterstitialInterceptorUseCase: PromoInterstitialInterceptorStarter,
    private val openOfferwallUseCase: PackRepository,
    private val appSharedPreferences: AppPreferences,
    private val multiSubscriptionBannerDataProvider: Settings,
    private val stopAudioUseCase: StopAudioUseCase,
    private val getExtendedGridPackInfoUseCase: PackLoadUseCase
) : BaseClosable() {
    /**
     * Its only subscriber is the throttled pipeline set up in observePriveRixClicks.
     */
    private val packClickRelay: BehaviorRelay<PackClickData> = BehaviorRelay.create()
    /**
     * throttleFirst lets the first click through and drops the others for 500 ms, so clicks at 0,
     * 200 and 600 ms leave only the ones at 0 and 600 ms.
     */
    private val debouncedPackClicks: Observable<PackClickData> =
        packClickRelay.throttleFirst(500, TimeUnit.MILLISECONDS)
    /**
     * It is exposed as a Consumer so callers can only push clicks, and unlockFirstAvailablePack
     * pushes into it as well.
     */
    val packClickEvents: Consumer<PackClickData> = packClickRelay
    /**
     * Each id accepted here is routed by handleSamplePackIds.
     */
    private val packIdRelay: BehaviorRelay<String> = BehaviorRelay.create()
    val packIdEvents: Consumer<String> = packIdRelay
    /**
     * Emits once for each combined emission in which the user has premium and the banner is
     * enabled.
     */
    private val refreshRelay: BehaviorRelay<Unit> = BehaviorRelay.create()
    val refreshEvents: Observable<Unit> = refreshRelay

    /**
     * Emits only after setPromoSeenFlag has written the banner flag.
     */
    private val interstitialResetRelay: BehaviorRelay<Unit> = BehaviorRelay.create()
    val interstitialResetEvents: Observable<Unit> = interstitialResetRelay

    private val promoInterceptorEnabled by lazy {
        observeHasPremiumUseCase.execute(Unit).map { !it }
    }

    init {
        observePriveRixClicks()
        rewardedPromoInterceptorProxy.start(rewardedPromoWrapper, rewardedPromoResultHandler)
        handleSamplePackIds()
        observePromoInterceptorState()
    }

    /**
     * Stays true until setPromoSeenFlag has run.
     */
    private fun shouldShowPromoInterstitial(): Boolean {
        return !appSharedPreferences.multiSubscriptionBannerWasShown
    }

    /**
     * Writes dashboardWasOpened only while it is still false, so repeated calls leave the stored
     * value unchanged.
     */
    private fun markPromoSeenOnce() {
        val wasOpened = appSharedPreferences.dashboardWasOpened
        if (!wasOpened) {
            appSharedPreferences.dashboardWasOpened = true
        }
    }

    /**
     * combineLatest waits until both sources have emitted, and then fires again whenever either
     * one changes, so this block can run many times.
     */
    private fun observePromoInterceptorState() {
        val premiumState = observeHasPremiumUseCase.execute(Unit)
        val bannerState = multiSubscriptionBannerDataProvider.isEnabled().toObservable()

        Observables.combineLatest(premiumState, bannerState).subscribeFlowable(disposable) { (hasPremium, isEnabled) ->
            if (hasPremium && isEnabled!!) {
                refreshRelay.accept(Unit)
                // observeShouldShowPromoInterstitial reports whether the multi-subscription
                // banner flag is still unset. setPromoSeenFlag then sets that flag, so later
                // passes see false.
                observeShouldShowPromoInterstitial().filter { shouldShow ->
                    shouldShow
                }.subscribeMaybe(disposable) {
                    // The flag is written before the reset is emitted, so every later pass reads
                    // false and filters the reset out.
                    setPromoSeenFlag()
                    interstitialResetRelay.accept(Unit)
                }
            }
        }
    }

    /**
     * Moves the preference write onto the io scheduler and ignores completion.
     */
    fun markPromoSeen() {
        Completable.fromAction {
            markPromoSeenOnce()
        }.subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribeCompletable(disposable) {}
    }

    fun loadCategories(): Flowable<List<Category>> {
        return getCategoriesUseCase.execute(Unit)
    }

    /**
     * A click passes only when the relay already holds a set and that set contains the pack's id;
     * otherwise it is dropped without navigating.
     */
    private fun handlePackClicks(packClicks: Observable<PackClickData>) {
        packClicks
            .filter { click ->
                unlockedLorriTorRelay.hasValue() &&
                        unlockedLorriTorRelay.value!!.contains(click.pack.samplePack.value)
            }
            .flatMapSingle { getExtendedGridPackInfoUseCase.handle(it.pack) }
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeFlowable(disposable) {
                // padsSize uses the size of the returned padsSize value, not the object itself.
                val padsNavigationArgument = PadsNavigationArgument(
                    packId = it.pack.samplePack.value,
                    padsScreenSource = PadsScreenSource.PACKS,
                    padsSize = it.padsSize.size,
                    padsGroupSize = it.padsGroupSize
                )
                // Returns to the pads screen through router.backTo.
                router.backTo(navigationProvider.navigateToPads(padsNavigationArgument))
            }
    }

    /**
     * fromCallable reads the flag again on io for each subscription, so it never returns a cached
     * result.
     */
    private fun observeShouldShowPromoInterstitial(): Single<Boolean> {
        return Single.fromCallable { shouldShowPromoInterstitial() }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
    }

    /**
     * The click is tracked before the offerwall is opened.
     */
    fun openOfferwall() {
        analytics.trackMultisubsBannerClicked()
        openOfferwallUseCase.execute(
            offerwallNavigationArgument = OfferwallNavigationArgument(
                allaVikPackNavigationArgument = AllaVikPackNavigationArgument(""),
                offerwallScreenSource = OfferwallScreenSource.MULTI_SUBSCRIPTION_BANNER
            )
        )
    }

    fun stopAudio() {
        stopAudioUseCase.execute(Unit)
    }

    override fun onEnter() {
        router.navigateBack()
    }

    /**
     * Only this exact code disables the interceptor and starts the unlock; null and every other
     * value do nothing.
     */
    fun handleResultCode(resultCode: Int?) {
        if (resultCode != null) {
            if (resultCode == 4568000) {
                disablePromoInterstitialInterceptorUseCase.execute(Unit)
                unlockFirstAvailablePack()
            }
        }
    }

    /**
     * Takes only the first emitted list of categories, and firstOrError fails if the Flowable
     * completes with no list.
     */
    private fun unlockFirstAvailablePack() {
        loadCategories()
            .firstOrError()
            .flatMapMaybe { categories ->
                // First locked pack across all categories
                val firstLocked = categories
                    .asSequence()
                    .flatMap { it.packs.asSequence() }
                    .firstOrNull {
                        it.lockType == PackLockType.LOCKED
                    }

                // For categories [A: unlocked p1, locked p2] and [B: locked p3], this gives p2;
                // when no pack is locked, the Maybe is empty and nothing is pushed.
                firstLocked?.let { Maybe.just(it) } ?: Maybe.empty()
            }
            .subscribeMaybe(disposable) {
                // Going through packClickEvents means the throttle, the analytics call and the
                // unlock filter all apply, exactly as they do for a user click.
                packClickEvents.accept(PackClickData(it))
            }
    }

    private fun handleSamplePackIds() {
        this.packIdRelay.subscribeFlowable(disposable) { packId ->
            router.backTo(navigationProvider.navigateToScreen(packId))
        }
    }

    private fun setPromoSeenFlag() {
        appSharedPreferences.multiSubscriptionBannerWasShown = true
    }

    /**
     * flatMap keeps each click's unlock-state stream alive, so every later emission from it sends
     * that same click to handlePackClicks again.
     */
    private fun observePriveRixClicks() {
        debouncedPackClicks
            .flatMap { clickData ->
                lastPriveRixClick.accept(clickData)
                analytics.trackPackPresetSelected(clickData.pack.samplePack.value)
                packUnlocker.observeUnlockState(clickData.pack).map { clickData }
            }
            .apply(this::handlePackClicks)
    }

    fun unlockPack() {
        // Returns without doing anything if no click has been recorded yet.
        val lastPackClickData = lastPriveRixClick.value ?: return
        // The click still has to pass the unlockedLorriTorRelay filter inside handlePackClicks
        // before any navigation happens.
        packUnlocker
            .checkUnlocked(lastPackClickData.pack)
            .map { lastPackClickData }
            .toObservable()
            .apply(this::handlePackClicks)
    }
}
