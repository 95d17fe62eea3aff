package app.rx

import an.h_2
import an.l_2
import an.q_2
import an.w_2
import en.c_2
import gn.f_2
import state.DisposableHolder

/**
 * Each delegate only invokes the given function with its argument. The OrLog functions pass
 * callbacks through these before handing them to the subscribe calls.
 */
fun <T> onNextDelegateA(tmp0: Function1<T, kotlin.Unit>, p1: T) = tmp0(p1)

fun <T> onNextDelegateB(tmp0: Function1<T, kotlin.Unit>, p1: T) = tmp0(p1)

fun onCompleteDelegateB(onComplete: Function0<kotlin.Unit>) = onComplete()

fun <T> onErrorDelegateE(tmp0: Function1<T, kotlin.Unit>, p1: T) = tmp0(p1)

fun <T> onSuccessDelegateA(tmp0: Function1<T, kotlin.Unit>, p1: T) = tmp0(p1)

fun <T> onSuccessDelegateB(tmp0: Function1<T, kotlin.Unit>, p1: T) = tmp0(p1)

fun <T> onErrorDelegateB(tmp0: Function1<T, kotlin.Unit>, p1: T) = tmp0(p1)

fun <T> onErrorDelegateA(tmp0: Function1<T, kotlin.Unit>, p1: T) = tmp0(p1)

fun <T> onNextDelegateC(tmp0: Function1<T, kotlin.Unit>, p1: T) = tmp0(p1)

fun <T> onNextDelegateD(tmp0: Function1<T, kotlin.Unit>, p1: T) = tmp0(p1)

fun <T> onErrorDelegateD(tmp0: Function1<T, kotlin.Unit>, p1: T) = tmp0(p1)

fun <T> onSuccessDelegate(tmp0: Function1<T, kotlin.Unit>, p1: T) = tmp0(p1)

fun <T> onSuccessDelegateC(tmp0: Function1<T, kotlin.Unit>, p1: T) = tmp0(p1)

fun <T> onErrorDelegateC(tmp0: Function1<T, kotlin.Unit>, p1: T) = tmp0(p1)

fun onCompleteDelegateA(tmp0: Function0<kotlin.Unit>) = tmp0()

// When set, subscriptions get no error handler, so errors are neither caught nor reported.
val DEBUG: Boolean = false

/**
 * The observed stream is subscribed through subscribeObservable, so the returned subscription is
 * already registered with disposer.disposable and shares its lifetime.
 */
fun <T> h_2<T>.subscribeObservableOn(disposer: DisposableHolder, onNext: Function1<T, kotlin.Unit>): c_2 {
    val observed = X(dn.a_2.a())
    return observed.subscribeObservable(disposer.disposable, onNext)
}

fun <T> l_2<T>.subscribeMaybeOn(disposer: DisposableHolder, onNext: Function1<T, kotlin.Unit>): c_2 {
    val observed = x(dn.a_2.a())
    return observed.subscribeMaybe(disposer.disposable, onNext)
}

fun <T> q_2<T>.subscribeFlowableOn(disposer: DisposableHolder, onNext: Function1<T, kotlin.Unit>): c_2 {
    val observed = Z(dn.a_2.a())
    return observed.subscribeFlowable(disposer.disposable, onNext)
}

fun <T> w_2<T>.subscribeSingleOn(disposer: DisposableHolder, onNext: Function1<T, kotlin.Unit>): c_2 {
    val observed = A(dn.a_2.a())
    return observed.subscribeSingle(disposer.disposable, onNext)
}

/**
 * Errors are handled by subscribeCompletableOrLog, using its default message, unless DEBUG is set.
 */
fun an.b_2.subscribeCompletable(disposable: en.b_2, onComplete: Function0<kotlin.Unit>): c_2 {
    return subscribeCompletableOrLog(onComplete = onComplete).addTo(disposable)
}

fun <T> h_2<T>.subscribeObservable(disposable: en.b_2, onNext: Function1<T, kotlin.Unit>): c_2 {
    return subscribeObservableOrLog(onNext = onNext).addTo(disposable)
}

fun <T> l_2<T>.subscribeMaybe(disposable: en.b_2, onNext: Function1<T, kotlin.Unit>): c_2 {
    return subscribeMaybeOrLog(onSuccess = onNext).addTo(disposable)
}

fun <T> q_2<T>.subscribeFlowable(disposable: en.b_2, onNext: Function1<T, kotlin.Unit>): c_2 {
    return subscribeFlowableOrLog(onNext = onNext).addTo(disposable)
}

fun <T> w_2<T>.subscribeSingle(disposable: en.b_2, onNext: Function1<T, kotlin.Unit>): c_2 {
    return subscribeSingleOrLog(onSuccess = onNext).addTo(disposable)
}

/**
 * Adds this subscription to compositeDisposable and returns the same object, so a subscribe call
 * can end with addTo and still hand back its handle.
 */
fun c_2.addTo(compositeDisposable: en.b_2): c_2 {
    compositeDisposable.b(this)
    return this
}

/**
 * The throwable is passed to the reporter, and a call here returns normally.
 */
fun logError(throwable: Throwable, message: String) {
    bi.g_2.a().c(throwable)
}

/**
 * The message defaults to ".error" and goes to logError along with the throwable.
 */
fun an.b_2.subscribeCompletableOrLog(
    message: String = ".error",
    onComplete: Function0<kotlin.Unit>
): c_2 {
    val subscription: c_2
    // Both branches return the subscription without registering it anywhere. Callers that need it
    // disposed must use addTo or subscribeCompletable.
    if (DEBUG) {
        subscription = C { onCompleteDelegateA(onComplete) }
    } else {
        val onCompleteImpl = gn.a_2 { onCompleteDelegateB(onComplete) }
        val onErrorImpl = { e1: Throwable -> logError(e1, message) }
        // Errors are routed through onErrorImpl to logError, so a failure reaches the logger
        // instead of onComplete.
        subscription = D(onCompleteImpl, f_2<Throwable> { onErrorDelegateE(onErrorImpl, it) })
    }
    return subscription
}

fun <T> h_2<T>.subscribeObservableOrLog(
    message: String = ".error",
    onNext: Function1<T, kotlin.Unit>
): c_2 {
    val subscription: c_2
    if (DEBUG) {
        subscription = g0(f_2<T> { onNextDelegateC(onNext, it) })
    } else {
        val onNextImpl = f_2<T> { onNextDelegateD(onNext, it) }
        val onErrorImpl = { e1: Throwable -> logError(e1, message) }
        // Each error is logged and the next subscription is unaffected by this handler.
        subscription = h0(onNextImpl, f_2<Throwable> { onErrorDelegateD(onErrorImpl, it) })
    }
    return subscription
}

fun <T> l_2<T>.subscribeMaybeOrLog(
    message: String = ".error",
    onSuccess: Function1<T, kotlin.Unit>
): c_2 {
    val subscription: c_2
    if (DEBUG) {
        subscription = A(f_2<T> { onSuccessDelegateA(onSuccess, it) })
    } else {
        val onSuccessImpl = f_2<T> { onSuccessDelegateB(onSuccess, it) }
        val onErrorImpl = { e1: Throwable -> logError(e1, message) }
        subscription = B(onSuccessImpl, f_2<Throwable> { onErrorDelegateB(onErrorImpl, it) })
    }
    return subscription
}

fun <T> q_2<T>.subscribeFlowableOrLog(
    message: String = ".error",
    onNext: Function1<T, kotlin.Unit>
): c_2 {
    val subscription: c_2
    if (DEBUG) {
        subscription = k0(f_2<T> { onNextDelegateA(onNext, it) })
    } else {
        val onNextImpl = f_2<T> { onNextDelegateB(onNext, it) }
        val onErrorImpl = { e1: Throwable -> logError(e1, message) }
        subscription = l0(onNextImpl, f_2<Throwable> { onErrorDelegateA(onErrorImpl, it) })
    }
    return subscription
}

fun <T> w_2<T>.subscribeSingleOrLog(
    message: String = ".error",
    onSuccess: Function1<T, kotlin.Unit>
): c_2 {
    val subscription: c_2
    if (DEBUG) {
        subscription = G(f_2<T> { onSuccessDelegate(onSuccess, it) })
    } else {
        val onSuccessImpl = f_2<T> { onSuccessDelegateC(onSuccess, it) }
        val onErrorImpl = { e1: Throwable -> logError(e1, message) }
        subscription = H(onSuccessImpl, f_2<Throwable> { onErrorDelegateC(onErrorImpl, it) })
    }
    return subscription
}
