/*
 * Turns pack clicks into navigation back to the pads screen once the pack is unlocked. Clicks
 * pushed through the exposed consumer are throttled, each one waits on the unlocker's state
 * stream, and it passes only if its sample pack id is in the unlocked-set relay. The pack's pad
 * layout is then loaded, and the router goes back to the resolved pads destination on the main
 * thread. retryLastUnlock runs the same filter and navigation once for the last stored click.
 */
package app.priverix

import io.reactivex.Observable
import app.base.BaseDisposableOwner
import app.pack.loader.PackLoadUseCase
import app.pads.rewardedpromo.RewardedPackUnlocker
import app.rx.subscribeFlowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import com.jakewharton.rxrelay2.BehaviorRelay
import navigation.screen.ScreenRouter
import navigation2.NavigationArgumentMapper
import pads.loops.dj.make.music.beat.common.entity.Pack
import pads.loops.dj.make.music.beat.common.entity.PackClickData
import pads.loops.dj.make.music.beat.common.navigation.arguments.PadsNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.PadsScreenSource
import jalvarix.JalvaRixUseCase
import java.util.concurrent.TimeUnit

class PriveRixPresenter(
    private val getJalvaRixUseCase: JalvaRixUseCase,
    private val packUnlocker: RewardedPackUnlocker,
    private val unlockedLorriTorRelay: BehaviorRelay<Set<String>>,
    private val router: ScreenRouter,
    private val navigationProvider: NavigationArgumentMapper,
    private val lastPriveRixClick: BehaviorRelay<PackClickData>,
    private val getExtendedGridPackInfoUseCase: PackLoadUseCase,
) : BaseDisposableOwner() {

    /**
     * The relay starts empty, so nothing flows until the first click is accepted.
     */
    private val packClickRelay = BehaviorRelay.create<PackClickData>()
    /**
     * This keeps the first click and drops later ones inside each 500 ms window; clicks at 0, 200
     * and 600 ms let through 0 and 600.
     */
    private val debouncedPackClicks = packClickRelay.throttleFirst(500, TimeUnit.MILLISECONDS)
    /**
     * The relay is exposed only as a Consumer, so callers can push clicks but not observe them.
     */
    private val packClicks: Consumer<PackClickData> = packClickRelay

    /**
     * Wiring the pipeline at construction means clicks accepted right after creation are not
     * missed.
     */
    init {
        subscribeClicks()
    }

    fun jalvaRix(): Observable<List<Pack>> = getJalvaRixUseCase.handle(Unit)

    fun packClicks(): Consumer<PackClickData> {
        return this.packClicks
    }

    /**
     * Every state emission for a clicked pack re-emits that click, and earlier clicks' inner
     * streams keep running alongside newer ones.
     */
    fun subscribeClicks() {
        val unlockedPacks = debouncedPackClicks
            .flatMap { packClickData ->
                packUnlocker.observeUnlockState(packClickData.pack)
                    .map { packClickData }
            }
        navigateOnUnlock(unlockedPacks)
    }

    /**
     * Both the click pipeline and retryLastUnlock call this, and each call adds its own
     * subscription to the inherited disposable.
     */
    fun navigateOnUnlock(unlockedPacks: Observable<PackClickData>) {
        // Only packs already present in the unlocked set lead to the pads screen.
        val packInfo = unlockedPacks
            .filter { unlockedLorriTorRelay.hasValue() && unlockedLorriTorRelay.value!!.contains(it.pack.samplePack.value) }
            .flatMapSingle { getExtendedGridPackInfoUseCase.loadPackWithPadsSize(it.pack) }
            .observeOn(AndroidSchedulers.mainThread())
        packInfo.subscribeFlowable(
            disposable
        ) { info ->
            val argument = PadsNavigationArgument(
                info.pack.samplePack.value,
                PadsScreenSource.MY_MUSIC,
                info.padsSize.size,
                info.padsGroupSize,
            )
            // The argument carries the pack id, the MY_MUSIC source, the pad count and the group
            // size.
            router.backTo(navigationProvider.resolve(
                argument)
            )
        }
    }

    /**
     * Does nothing when no click has been recorded in lastPriveRixClick.
     */
    fun retryLastUnlock() {
        lastPriveRixClick.value?.let { packClickData ->
            val unlockedPack = packUnlocker.checkUnlocked(packClickData.pack).map { packClickData }.toObservable()
            navigateOnUnlock(unlockedPack)
        }
    }
}
