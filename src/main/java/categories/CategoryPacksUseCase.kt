package categories

import app.content.local.PackRepository
import billing.usecase.IsPremiumUseCase
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import packs.PackStorage
import pads.loops.dj.make.music.beat.common.entity.Pack

/**
 * The stored packs of one category, in their catalogue order, with the lock state for this user
 * (see PackStorage).
 */
class CategoryPacksUseCase(
    private val packRepository: PackRepository,
    private val isPremiumUseCase: IsPremiumUseCase,
    private val unlockedLorriTorRelay: BehaviorRelay<Set<String>>
) {
    fun getPacks(categoryName: String): Observable<List<Pack>> =
        Observables.combineLatest(
            packRepository.observePacksByCategory(categoryName).toObservable(),
            isPremiumUseCase.execute(Unit),
            PackStorage.unlockedSets(unlockedLorriTorRelay)
        ) { packs, isPremium, unlocked ->
            packs.map { PackStorage.withLockState(it, isPremium, unlocked) }
        }
}
