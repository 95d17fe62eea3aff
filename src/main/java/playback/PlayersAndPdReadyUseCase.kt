/*
 * Merges pack player readiness and Pd readiness into one boolean stream. handle starts Pd and then
 * combines the two streams, emitting true only while both latest values are true.
 */
package playback

import io.reactivex.Observable
import app.puredata.PdInitializer
import io.reactivex.functions.BiFunction
import ui.handlers.Handler2

class PlayersAndPdReadyUseCase(
    private val observePlayersInitialized: PackPlayerReadyUseCase,
    private val pdInitializer: PdInitializer
) : Handler2<Unit, Observable<Boolean>> {

    override fun handle(input: Unit): Observable<Boolean> {
        // Pd is started by the first caller that waits for it; later calls find it started.
        pdInitializer.start()
        return Observable.combineLatest(observePlayersInitialized.handle(Unit),
            pdInitializer.observeReady(),
            BooleanAndCombiner())
    }

    class BooleanAndCombiner<T1 : Any, T2 : Any, R : Any> : BiFunction<T1, T2, R> {
        override fun apply(t1: T1, t2: T2): R {
            // Both inputs are cast to Boolean, so values of any other type throw at runtime.
            return ((t1 as Boolean && t2 as Boolean) as R)
        }
    }
}
