package pads.loops.dj.make.music.beat.common.extensions

import app.rx.subscribeFlowableOn
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import state.DisposableHolder

/**
 * Observes on the main thread for as long as the holder's disposables live.
 */
fun <T> Observable<T>.observe(holder: DisposableHolder, onNext: (T) -> Unit): Disposable =
    subscribeFlowableOn(holder, onNext)
