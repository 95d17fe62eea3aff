package packs

import app.content.local.PackRepository
import billing.usecase.IsPremiumUseCase
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.rxkotlin.Flowables
import pads.loops.dj.make.music.beat.common.entity.Category
import pads.loops.dj.make.music.beat.common.entity.Pack
import pads.loops.dj.make.music.beat.common.entity.PackLockType
import ui.handlers.Handler2

/**
 * The stored catalogue's categories with each pack's lock state for this user: every pack is
 * unlocked with premium, a pack unlocked by a reward is unlocked, the others keep the catalogue's
 * state. It emits again when the catalogue, the premium state or the unlocked set changes.
 */
class PackStorage(
    private val packRepository: PackRepository,
    private val isPremiumUseCase: IsPremiumUseCase,
    private val unlockedLorriTorRelay: BehaviorRelay<Set<String>>
) : Handler2<Unit, Flowable<List<Category>>> {

    override fun handle(param: Unit): Flowable<List<Category>> =
        Flowables.combineLatest(
            packRepository.observeCategories(),
            isPremiumUseCase.execute(Unit).toFlowable(BackpressureStrategy.LATEST),
            unlockedSets(unlockedLorriTorRelay).toFlowable(BackpressureStrategy.LATEST)
        ) { categories, isPremium, unlocked ->
            categories.map { category ->
                Category(category.name, category.packs.map { withLockState(it, isPremium, unlocked) })
            }
        }

    companion object {
        /** The unlocked pack set, or an empty set until one is given. */
        fun unlockedSets(relay: BehaviorRelay<Set<String>>): Observable<Set<String>> =
            Observable.defer { if (relay.hasValue()) relay else relay.startWith(emptySet<String>()) }

        fun withLockState(pack: Pack, isPremium: Boolean, unlocked: Set<String>): Pack =
            if (pack.lockType == PackLockType.LOCKED && (isPremium || pack.samplePack.value in unlocked)) {
                pack.copy(lockType = PackLockType.UNLOCKED)
            } else {
                pack
            }
    }
}
