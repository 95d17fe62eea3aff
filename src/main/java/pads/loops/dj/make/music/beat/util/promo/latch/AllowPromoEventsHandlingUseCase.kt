package pads.loops.dj.make.music.beat.util.promo.latch

import io.reactivex.Completable
import io.reactivex.subjects.CompletableSubject
import ui.handlers.Handler2

/**
 * The latch of promo events: they wait on [promoEventsAllowed] until the start-up has put its first
 * screen up, which opens the latch for the rest of the process.
 */
class AllowPromoEventsHandlingUseCase : Handler2<Unit, Unit> {

    private val allowed = CompletableSubject.create()

    val promoEventsAllowed: Completable = allowed

    override fun handle(input: Unit) {
        allowed.onComplete()
    }
}
