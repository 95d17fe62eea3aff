/*
 * Subscribes RxJava 2 streams with a value callback and an error handler that reports to
 * Crashlytics, and adds each resulting Disposable to a CompositeDisposable so its owner can
 * dispose them all together. Calls pass through layers: the ...On helpers switch delivery to the
 * Android main thread and read the CompositeDisposable from a DisposableHolder, the plain helpers
 * subscribe and call addTo, and the ...OrLog helpers make the actual subscribe call. DEBUG
 * decides, when each subscription is made, whether an error consumer is attached. Names pair with
 * receivers crosswise (subscribeFlowableOn takes an Observable), and the aliases at the end give
 * each receiver both names.
 */
package app.rx

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import state.DisposableHolder

/**
 * Each delegate only invokes its callback, with the value where one is taken, and returns the
 * callback's Unit; the ...OrLog helpers send every value, completion and error through one of
 * them.
 */
fun <T> onNextDelegateA(callback: Function1<T, kotlin.Unit>, value: T) = callback(value)

fun <T> onNextDelegateB(callback: Function1<T, kotlin.Unit>, value: T) = callback(value)

fun onCompleteDelegateB(onComplete: Function0<kotlin.Unit>) = onComplete()

fun <T> onErrorDelegateE(callback: Function1<T, kotlin.Unit>, value: T) = callback(value)

fun <T> onSuccessDelegateA(callback: Function1<T, kotlin.Unit>, value: T) = callback(value)

fun <T> onSuccessDelegateB(callback: Function1<T, kotlin.Unit>, value: T) = callback(value)

fun <T> onErrorDelegateB(callback: Function1<T, kotlin.Unit>, value: T) = callback(value)

fun <T> onErrorDelegateA(callback: Function1<T, kotlin.Unit>, value: T) = callback(value)

fun <T> onNextDelegateC(callback: Function1<T, kotlin.Unit>, value: T) = callback(value)

fun <T> onNextDelegateD(callback: Function1<T, kotlin.Unit>, value: T) = callback(value)

fun <T> onErrorDelegateD(callback: Function1<T, kotlin.Unit>, value: T) = callback(value)

fun <T> onSuccessDelegate(callback: Function1<T, kotlin.Unit>, value: T) = callback(value)

fun <T> onSuccessDelegateC(callback: Function1<T, kotlin.Unit>, value: T) = callback(value)

fun <T> onErrorDelegateC(callback: Function1<T, kotlin.Unit>, value: T) = callback(value)

fun onCompleteDelegateA(callback: Function0<kotlin.Unit>) = callback()

// When set, subscriptions get no error handler, so errors are neither caught nor reported.
val DEBUG: Boolean = false

/**
 * observeOn only moves downstream delivery, so onNext and errors run on the main thread while
 * subscription and upstream work stay where they were. By default observeOn does not delay errors,
 * so an error can arrive before values still queued.
 */
fun <T> Flowable<T>.subscribeObservableOn(disposer: DisposableHolder, onNext: Function1<T, kotlin.Unit>): Disposable {
    val observed = observeOn(AndroidSchedulers.mainThread())
    return observed.subscribeObservable(disposer.disposable, onNext)
}

/**
 * A Maybe that completes empty never calls onNext.
 */
fun <T> Maybe<T>.subscribeMaybeOn(disposer: DisposableHolder, onNext: Function1<T, kotlin.Unit>): Disposable {
    val observed = observeOn(AndroidSchedulers.mainThread())
    return observed.subscribeMaybe(disposer.disposable, onNext)
}

fun <T> Observable<T>.subscribeFlowableOn(disposer: DisposableHolder, onNext: Function1<T, kotlin.Unit>): Disposable {
    val observed = observeOn(AndroidSchedulers.mainThread())
    return observed.subscribeFlowable(disposer.disposable, onNext)
}

/**
 * Single gives exactly one value or an error, so onNext runs at most once.
 */
fun <T> Single<T>.subscribeSingleOn(disposer: DisposableHolder, onNext: Function1<T, kotlin.Unit>): Disposable {
    val observed = observeOn(AndroidSchedulers.mainThread())
    return observed.subscribeSingle(disposer.disposable, onNext)
}

/**
 * Returns the same Disposable that was added, so callers may dispose it alone or leave it to the
 * composite.
 */
fun Completable.subscribeCompletable(disposable: CompositeDisposable, onComplete: Function0<kotlin.Unit>): Disposable {
    return subscribeCompletableOrLog(onComplete = onComplete).addTo(disposable)
}

fun <T> Flowable<T>.subscribeObservable(disposable: CompositeDisposable, onNext: Function1<T, kotlin.Unit>): Disposable {
    return subscribeObservableOrLog(onNext = onNext).addTo(disposable)
}

fun <T> Maybe<T>.subscribeMaybe(disposable: CompositeDisposable, onNext: Function1<T, kotlin.Unit>): Disposable {
    return subscribeMaybeOrLog(onSuccess = onNext).addTo(disposable)
}

fun <T> Observable<T>.subscribeFlowable(disposable: CompositeDisposable, onNext: Function1<T, kotlin.Unit>): Disposable {
    return subscribeFlowableOrLog(onNext = onNext).addTo(disposable)
}

fun <T> Single<T>.subscribeSingle(disposable: CompositeDisposable, onNext: Function1<T, kotlin.Unit>): Disposable {
    return subscribeSingleOrLog(onSuccess = onNext).addTo(disposable)
}

/**
 * Returns the receiver unchanged so calls can chain. CompositeDisposable.add disposes the item at
 * once if the composite was already disposed, so a late subscription is cancelled rather than
 * leaked.
 */
fun Disposable.addTo(compositeDisposable: CompositeDisposable): Disposable {
    compositeDisposable.add(this)
    return this
}

/**
 * The message goes into the Crashlytics log before the exception is recorded, so it is already
 * there when that exception's report is built.
 */
fun logError(throwable: Throwable, message: String) {
    FirebaseCrashlytics.getInstance().log(message)
    FirebaseCrashlytics.getInstance().recordException(throwable)
}

fun Completable.subscribeCompletableOrLog(
    message: String = ".error",
    onComplete: Function0<kotlin.Unit>
): Disposable {
    val subscription: Disposable
    // With DEBUG true no error consumer is passed, so RxJava 2 routes the error to
    // RxJavaPlugins.onError wrapped in OnErrorNotImplementedException.
    if (DEBUG) {
        subscription = subscribe { onCompleteDelegateA(onComplete) }
    } else {
        val onCompleteImpl = Action { onCompleteDelegateB(onComplete) }
        // For example, a failing Completable subscribed without a message logs ".error" and then
        // records the thrown exception; the caller's onComplete is not called.
        val onErrorImpl = { error: Throwable -> logError(error, message) }
        subscription = subscribe(onCompleteImpl, Consumer<Throwable> { onErrorDelegateE(onErrorImpl, it) })
    }
    return subscription
}

fun <T> Flowable<T>.subscribeObservableOrLog(
    message: String = ".error",
    onNext: Function1<T, kotlin.Unit>
): Disposable {
    val subscription: Disposable
    if (DEBUG) {
        // Same split as the Completable version; onNext may run many times, and after an error no
        // more values come.
        subscription = subscribe(Consumer<T> { onNextDelegateC(onNext, it) })
    } else {
        val onNextImpl = Consumer<T> { onNextDelegateD(onNext, it) }
        val onErrorImpl = { error: Throwable -> logError(error, message) }
        subscription = subscribe(onNextImpl, Consumer<Throwable> { onErrorDelegateD(onErrorImpl, it) })
    }
    return subscription
}

fun <T> Maybe<T>.subscribeMaybeOrLog(
    message: String = ".error",
    onSuccess: Function1<T, kotlin.Unit>
): Disposable {
    val subscription: Disposable
    if (DEBUG) {
        // Only onSuccess is passed here, so an empty completion does nothing and no completion
        // callback exists in either branch.
        subscription = subscribe(Consumer<T> { onSuccessDelegateA(onSuccess, it) })
    } else {
        val onSuccessImpl = Consumer<T> { onSuccessDelegateB(onSuccess, it) }
        val onErrorImpl = { error: Throwable -> logError(error, message) }
        subscription = subscribe(onSuccessImpl, Consumer<Throwable> { onErrorDelegateB(onErrorImpl, it) })
    }
    return subscription
}

fun <T> Observable<T>.subscribeFlowableOrLog(
    message: String = ".error",
    onNext: Function1<T, kotlin.Unit>
): Disposable {
    val subscription: Disposable
    if (DEBUG) {
        // Observable has no backpressure, unlike the Flowable overload above.
        subscription = subscribe(Consumer<T> { onNextDelegateA(onNext, it) })
    } else {
        val onNextImpl = Consumer<T> { onNextDelegateB(onNext, it) }
        val onErrorImpl = { error: Throwable -> logError(error, message) }
        subscription = subscribe(onNextImpl, Consumer<Throwable> { onErrorDelegateA(onErrorImpl, it) })
    }
    return subscription
}

fun <T> Single<T>.subscribeSingleOrLog(
    message: String = ".error",
    onSuccess: Function1<T, kotlin.Unit>
): Disposable {
    val subscription: Disposable
    if (DEBUG) {
        // Either branch passes onSuccess through a delegate; only the else branch also passes an
        // error consumer.
        subscription = subscribe(Consumer<T> { onSuccessDelegate(onSuccess, it) })
    } else {
        val onSuccessImpl = Consumer<T> { onSuccessDelegateC(onSuccess, it) }
        val onErrorImpl = { error: Throwable -> logError(error, message) }
        subscription = subscribe(onSuccessImpl, Consumer<Throwable> { onErrorDelegateC(onErrorImpl, it) })
    }
    return subscription
}

/**
 * Callers name the subscription after the stream's own type as well, and some pass the stream
 * first: these hand over to the functions above.
 */
@JvmName("subscribeFlowableOf")
fun <T> subscribeFlowable(observable: Observable<T>, disposable: CompositeDisposable, onNext: Function1<T, kotlin.Unit>): Disposable =
    observable.subscribeFlowable(disposable, onNext)

/**
 * The Observable receiver selects the Observable overload of subscribeFlowable, so this call does
 * not loop back here.
 */
fun <T> Observable<T>.subscribeObservable(disposable: CompositeDisposable, onNext: Function1<T, kotlin.Unit>): Disposable =
    subscribeFlowable(disposable, onNext)

/**
 * Resolves to the Flowable overload of subscribeObservable, which subscribes and adds to the
 * composite.
 */
fun <T> Flowable<T>.subscribeFlowable(disposable: CompositeDisposable, onNext: Function1<T, kotlin.Unit>): Disposable =
    subscribeObservable(disposable, onNext)

/**
 * The message is passed along, so a custom log text still reaches logError.
 */
fun <T> Observable<T>.subscribeObservableOrLog(message: String = ".error", onNext: Function1<T, kotlin.Unit>): Disposable =
    subscribeFlowableOrLog(message, onNext)

fun <T> Flowable<T>.subscribeFlowableOrLog(message: String = ".error", onNext: Function1<T, kotlin.Unit>): Disposable =
    subscribeObservableOrLog(message, onNext)

/**
 * Delegates to the Observable overload of subscribeFlowableOn, which applies the main-thread
 * observeOn.
 */
fun <T> Observable<T>.subscribeObservableOn(disposer: DisposableHolder, onNext: Function1<T, kotlin.Unit>): Disposable =
    subscribeFlowableOn(disposer, onNext)

/**
 * Delegates to the Flowable overload of subscribeObservableOn; like the other aliases it adds no
 * behaviour of its own.
 */
fun <T> Flowable<T>.subscribeFlowableOn(disposer: DisposableHolder, onNext: Function1<T, kotlin.Unit>): Disposable =
    subscribeObservableOn(disposer, onNext)
