/*
 * Turns the stored recent pack names into matching local packs, in the stored order, and re-emits
 * the list whenever premium status, the recent names or the pack list change. Names with no
 * matching pack are dropped. A matched pack is marked unlocked when the user is premium or the
 * unlock handler accepts its sample pack.
 */
package jalvarix

import io.reactivex.Observable
import app.content.local.PackRepository
import app.jalvarix.JalvaRixRepository
import billing.usecase.IsPremiumUseCase
import pads.loops.dj.make.music.beat.common.entity.Pack
import pads.loops.dj.make.music.beat.common.entity.PackLockType
import io.reactivex.rxkotlin.Observables
import ui.handlers.Handler2
import ui.handlers.IsPackUnlockedUseCase

class JalvaRixUseCase(private val localContentSourceProvider: PackRepository,
                         private val observeHasPremiumUseCase: IsPremiumUseCase,
                         private val jalvaRixPreferences: JalvaRixRepository,
                         private val isPackUnlockedUseCase: IsPackUnlockedUseCase) : Handler2<Unit, Observable<List<Pack>>> {

    override fun handle(input: Unit): Observable<List<Pack>> {
        // combineLatest emits nothing until each of the three sources has emitted at least once.
        return Observables.combineLatest(
                observeHasPremiumUseCase.execute(Unit),
                jalvaRixPreferences.getJalvaRix(),
                localContentSourceProvider.observeAllPacks().toObservable()
        ).map { (isPremium, jalvaRix, allPacks) ->
            jalvaRix.mapNotNull { recentPackName ->
                allPacks.firstOrNull { it.samplePack.value == recentPackName }?.also { recentPack ->
                    if (isPremium or this.isPackUnlockedUseCase.handle(
                                    recentPack.samplePack)) {
                        // `or` evaluates both sides, so the unlock handler runs even for premium
                        // users. The lock type is set on the pack object from the list and is
                        // never set back to locked here.
                        recentPack.lockType = PackLockType.UNLOCKED
                    }
                }
            }
        }
    }

}
