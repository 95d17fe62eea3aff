/*
 * Emits the most recent pack each time premium status, the recent names or the pack list change.
 * The first stored name counts as most recent and is looked up in all packs; a match is marked
 * unlocked for premium users or unlocked packs and then emitted. Without a match, the startup
 * sample pack name is looked up in the same pack list through FindPackBySampleName.
 */
package jalvarix

import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.Observable
import app.content.local.PackRepository
import app.jalvarix.JalvaRixRepository
import billing.usecase.IsPremiumUseCase
import pads.loops.dj.make.music.beat.common.entity.Pack
import pads.loops.dj.make.music.beat.common.entity.PackLockType
import io.reactivex.rxkotlin.Observables
import ui.handlers.Handler2
import ui.handlers.IsPackUnlockedUseCase

class LoadRecentPackUseCase(
    private val localContentSourceProvider: PackRepository,
    private val observeHasPremiumUseCase: IsPremiumUseCase,
    private val jalvaRixPreferences: JalvaRixRepository,
    private val isPackUnlockedUseCase: IsPackUnlockedUseCase,
    private val getAllaVikPackUseCase: AllaVikPackUseCase
) : Handler2<Unit, Observable<Pack>> {

    override fun handle(input: Unit): Observable<Pack> {
        // flatMapMaybe lets each combined emission yield one pack or none.
        return Observables.combineLatest(
            observeHasPremiumUseCase.execute(Unit),
            jalvaRixPreferences.getJalvaRix(),
            localContentSourceProvider.observeAllPacks().toObservable()
        ).flatMapMaybe { (isPremium, jalvaRix, allPacks) ->
            Maybe.create<Pack> { emitter ->
                val recentPackName = jalvaRix.firstOrNull()
                // An empty recent list makes recentPackName null, which leads to the fallback
                // lookup unless some pack's value equals null.
                val recentPack = allPacks.firstOrNull { it.samplePack.value == recentPackName }
                if (recentPack != null) {
                    if (isPremium or isPackUnlockedUseCase.handle(recentPack.samplePack)) {
                        recentPack.lockType = PackLockType.UNLOCKED
                    }
                    emitter.onSuccess(recentPack)
                } else {
                    // Completing without a value makes this Maybe empty, which triggers
                    // switchIfEmpty below.
                    emitter.onComplete()
                }
            // Without a recent pack, fall back to the startup sample pack
            }.switchIfEmpty(getAllaVikPackUseCase.handle(Unit).flatMapMaybe(FindPackBySampleName(
                allPacks
            )))
        }
    }

    /**
     * Resolves a name against the pack snapshot from the same combined emission. When nothing
     * matches it returns an empty Maybe, so nothing is emitted for that emission.
     */
    private class FindPackBySampleName(
            private val allPacks: List<Pack>) : io.reactivex.functions.Function<String, MaybeSource<out Pack>> {

        override fun apply(samplePack: String): MaybeSource<out Pack> {
            val pack = allPacks.firstOrNull { it.samplePack.value == samplePack }
            return if (pack == null) Maybe.empty() else Maybe.just(
                    pack)
        }

    }
}
