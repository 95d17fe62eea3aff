/*
 * Loads packs for the selected category, sends throttled pack clicks through an unlock check and a
 * pad-size lookup to the pads screen, and publishes a premium flag. Callers push input through
 * relays exposed as Consumer or setter methods and read results from relays exposed as Observable.
 * The init block wires all three pipelines in the constructor and ties them to the inherited
 * disposable, so emissions reach subscribers only while it is alive.
 */
package packs2

import analytics3.AnalyticsEvents
import io.reactivex.Observable
import app.base.BaseClosable
import app.pack.loader.PackLoadUseCase
import app.pads.rewardedpromo.RewardedPackUnlocker
import app.rx.subscribeFlowable
import audio.usecase.StopAudioUseCase
import billing.usecase.IsPremiumUseCase
import categories.CategoryPacksUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import com.jakewharton.rxrelay2.BehaviorRelay
import navigation.screen.ScreenRouter
import navigation3.Navigator
import pads.loops.dj.make.music.beat.common.entity.Pack
import pads.loops.dj.make.music.beat.common.entity.PackClickData
import pads.loops.dj.make.music.beat.common.navigation.arguments.PadsNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.PadsScreenSource
import java.util.concurrent.TimeUnit

class PackListViewModel(
    private val getCategoryPacksUseCase: CategoryPacksUseCase,
    private val lastPriveRixClick: BehaviorRelay<PackClickData>,
    private val analytics: AnalyticsEvents,
    private val packUnlocker: RewardedPackUnlocker,
    private val observeHasPremiumUseCase: IsPremiumUseCase,
    private val navigationProvider: Navigator,
    private val router: ScreenRouter,
    private val stopAudioUseCase: StopAudioUseCase,
    private val getExtendedGridPackInfoUseCase: PackLoadUseCase
) : BaseClosable() {

    private val categoryNameRelay = BehaviorRelay.create<String>()
    val categoryNameObservable: Observable<String> = categoryNameRelay

    private val packsRelay = BehaviorRelay.create<List<Pack>>()
    val packsObservable: Observable<List<Pack>> = packsRelay

    private val packClickRelay = BehaviorRelay.create<PackClickData>()
    /**
     * Only the first click in each 500 ms window passes: taps at 0, 300 and 600 ms let through the
     * ones at 0 and 600.
     */
    private val throttledPackClicks = packClickRelay.throttleFirst(500, TimeUnit.MILLISECONDS)
    val packClicks: Consumer<PackClickData> = packClickRelay

    private val stopRequestsRelay = BehaviorRelay.create<Unit>()
    val stopRequests: Consumer<Unit> = stopRequestsRelay

    private val premiumRelay = BehaviorRelay.create<Boolean>()
    val premiumState: Observable<Boolean> = premiumRelay

    init {
        bindCategoryPacks()
        bindPackClicks()
        bindPremiumState()
    }

    private fun bindCategoryPacks() {
        // switchMap drops the previous category's pack stream when a new name arrives, so only the
        // latest category's packs reach packsRelay.
        val packs = categoryNameObservable.switchMap { getCategoryPacksUseCase.getPacks(it) }
        subscribeFlowable(packs, disposable) { packsRelay.accept(it) }
    }

    private fun bindPackClicks() {
        // Only packs that are unlocked after the click go on to the pads screen
        val packsWithClick = throttledPackClicks
            .flatMap { packClickData ->
                lastPriveRixClick.accept(packClickData)
                // The click is stored and tracked before the unlock result is known, so clicks on
                // locked packs are recorded as well.
                analytics.trackPackPresetSelected(packClickData.pack.samplePack.value)

                val unlockCheck: Observable<Boolean> = packUnlocker.observeUnlockState(packClickData.pack)
                // flatMap keeps each click's unlock stream subscribed, so a pack that unlocks
                // later still navigates, and each true emission forwards the pack again.
                unlockCheck.filter { it }.map { packClickData.pack }
            }

        // observeOn moves the result to the main thread so the router calls below run there.
        val packsWithSize = packsWithClick.flatMapSingle { getExtendedGridPackInfoUseCase.handle(it) }
            .observeOn(AndroidSchedulers.mainThread())

        subscribeFlowable(packsWithSize, disposable) { packWithPadsSize ->
            val navigationArguments = PadsNavigationArgument(
                packWithPadsSize.pack.samplePack.value,
                PadsScreenSource.PACKS,
                packWithPadsSize.padsSize.size,
                packWithPadsSize.padsGroupSize
            )

            // Navigation goes through backTo with the pads destination built from the pack's size
            // data.
            router.backTo(navigationProvider.navigateToPads(navigationArguments))
        }
    }

    fun onCategorySelected(categoryName: String) {
        categoryNameRelay.accept(categoryName)
    }

    fun onStopAudio() {
        stopAudioUseCase.execute(Unit)
    }

    override fun onEnter() {
        router.navigateBack()
    }

    private fun bindPremiumState() {
        // Premium state is observed once the first request arrives and is published inverted
        val observable: Observable<Boolean> = stopRequestsRelay
            .firstOrError()
            .flatMapObservable { observeHasPremiumUseCase.execute(Unit) }
        // A premium value of true is published as false, and false as true.
        val invertedPremium = observable.map { !it }

        subscribeFlowable(invertedPremium, disposable) { premiumRelay.accept(it) }
    }
}
