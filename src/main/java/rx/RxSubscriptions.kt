package rx

import app.rx.subscribeFlowableOrLog
import app.rx.subscribeMaybeOn
import app.rx.subscribeObservableOrLog
import app.rx.subscribeCompletableOrLog
import app.rx.subscribeSingleOrLog
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import state.DisposableHolder

/**
 * Subscriptions whose errors go to the error log (see app.rx); the caller keeps the handle.
 */
fun <T> Observable<T>.subscribeSafely(onNext: (T) -> Unit): Disposable =
    subscribeFlowableOrLog(onNext = onNext)

fun <T> Single<T>.subscribeSingle(onSuccess: (T) -> Unit): Disposable =
    subscribeSingleOrLog(onSuccess = onSuccess)

fun <T> Flowable<T>.subscribeFlowable(onNext: (T) -> Unit): Disposable =
    subscribeObservableOrLog(onNext = onNext)

/**
 * Runs the completable once; errors are logged and the subscription is not kept.
 */
fun Completable.fireAndForget(onComplete: () -> Unit): Disposable =
    subscribeCompletableOrLog(onComplete = onComplete)

/**
 * The maybe is observed on the main thread and lives as long as the holder's disposables.
 */
fun <T> Maybe<T>.subscribeWithViewModel(holder: DisposableHolder, onSuccess: (T) -> Unit): Disposable =
    subscribeMaybeOn(holder, onSuccess)

fun Throwable.logError(message: String) = app.rx.logError(this, message)
