/*
 * Decides whether a pack can be opened and records packs that become unlocked. The relay of
 * unlocked pack values is seeded at construction, and each true outcome from observeUnlockState or
 * checkUnlocked adds the pack to it. For a locked pack, the rewarded promo is used when both
 * checks pass and its outcome is awaited from rewardedPromoResultHandler; otherwise a video unlock
 * is requested directly.
 */
package app.pads.rewardedpromo

import analytics.Analyst
import io.reactivex.Observable
import io.reactivex.Single
import app.ads5.AdsIdsUseCase
import app.ads5.UnlockRewardWithVideoUseCase
import app.dispatch.FlowControllerRegistry
import app.ads4.SamplePackSource
import io.reactivex.rxkotlin.Singles
import org.kodein.di.bindings.ScopeCloseable as Closeable2
import com.jakewharton.rxrelay2.BehaviorRelay
import ui.handlers.IsPackUnlockedUseCase
import pads.loops.dj.make.music.beat.common.entity.Pack
import pads.loops.dj.make.music.beat.common.entity.PackLockType
import promo.rewarded.PromoEnabledChecker
import promo.rewarded.RewardedPromoCoordinator
import promo.rewarded.RewardedPromoResultHandler
import rewarded.RewardedDataProvider

/**
 * Owns the unlocked-packs cache and the rewarded / video unlock flows.
 */
class RewardedPackUnlocker(
    getUnlockedPacksUseCase: AdsIdsUseCase,
    private val hasRewardedPromoUseCase: PromoEnabledChecker,
    private val isPackUnlockedUseCase: IsPackUnlockedUseCase,
    private val unlockPackWithVideoUseCase: UnlockRewardWithVideoUseCase,
    private val rewardedPromoInterceptorProxy: RewardedPromoCoordinator,
    private val analyst: Analyst,
    private val flowControllerHolder: FlowControllerRegistry,
    private val rewardedPromoResultHandler: RewardedPromoResultHandler,
    private val unlockedLorriTorRelay: BehaviorRelay<Set<String>>,
    private val rewardedDataProvider: RewardedDataProvider
) : Closeable2 {

    init {
        unlockedLorriTorRelay.accept(getUnlockedPacksUseCase.execute(Unit))
    }

    override fun close() {}

    /**
     * A pack the use case reports as unlocked reads as UNLOCKED whatever its own lockType says;
     * otherwise the pack's lockType is returned unchanged.
     */
    fun resolveLockType(pack: Pack): PackLockType =
        if (isPackUnlockedUseCase.execute(pack.samplePack)) PackLockType.UNLOCKED else pack.lockType

    /**
     * Only true adds the pack, and a copy of the current set is published as a new value, e.g.
     * {"a"} plus pack "b" gives {"a","b"}; a value already present leaves the contents unchanged.
     */
    private fun updateUnlockedPacks(isUnlocked: Boolean, pack: Pack) {
        if (isUnlocked) {
            val current = unlockedLorriTorRelay.value.orEmpty().toHashSet()
            current.add(pack.samplePack.value)
            unlockedLorriTorRelay.accept(current)
        }
    }

    /**
     * Starts no flow itself: it waits for the next promo outcome from the handler and records the
     * pack when that outcome is true.
     */
    fun checkUnlocked(pack: Pack): Single<Boolean> = rewardedPromoResultHandler.observeAvailability()
        .doOnSuccess { isUnlocked -> updateUnlockedPacks(isUnlocked, pack) }

    /**
     * Pauses every flow controller before choosing a path; UNLOCKED emits true at once, LOCKED
     * goes through the promo or video path, and any other lock type emits false without unlocking.
     */
    fun observeUnlockState(pack: Pack): Observable<Boolean> {
        flowControllerHolder.pauseAll()
        return when (resolveLockType(pack)) {
            PackLockType.LOCKED -> Singles.zip(
                hasRewardedPromoUseCase.handle("rewarded_pack_tapped"),
                rewardedDataProvider.isRewardedAvailable()
            )
                .flatMapObservable {
                    // Show the rewarded promo when it is available, otherwise fall back to the video unlock
                    if (it.first && it.second) {
                        rewardedPromoInterceptorProxy.updateSamplePack(pack.samplePack)
                        analyst.logBareEvent("rewarded_pack_tapped")
                        rewardedPromoResultHandler.observeAvailability().toObservable()
                    } else {
                        requestVideoUnlock(pack).toObservable()
                    }
                }

            PackLockType.UNLOCKED -> Observable.just(true)
            else -> Observable.just(false)
        }.doOnNext { updateUnlockedPacks(it, pack) }
    }

    /**
     * Uses the same "packs_list" impression source as the REWARDED branch of PromoPurchaseFlow.
     */
    private fun requestVideoUnlock(pack: Pack): Single<Boolean> = unlockPackWithVideoUseCase
        .execute(
            UnlockRewardWithVideoUseCase.UnlockParams(
                reward = SamplePackSource(pack.samplePack),
                impressionSource = "packs_list"
            )
        )

    companion object
}
