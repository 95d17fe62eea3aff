package extensions

import app.rx.subscribeFlowable
import app.rx.subscribeFlowableOn
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import state.DisposableHolder

/**
 * Subscribes for as long as the given disposables live (see app.rx.subscribeFlowable).
 */
fun <T> Observable<T>.subscribeIn(disposable: CompositeDisposable, onNext: (T) -> Unit): Disposable =
    subscribeFlowable(disposable, onNext)

/**
 * Observes on the main thread for as long as the holder's disposables live.
 */
fun <T> Observable<T>.subscribeOn(disposer: DisposableHolder, onNext: (T) -> Unit): Disposable =
    subscribeFlowableOn(disposer, onNext)
