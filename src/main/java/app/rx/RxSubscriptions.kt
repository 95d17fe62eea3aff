package app.rx

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/*
 * Further forms of the subscriptions in RxExtensions, under the names their callers use. Errors
 * go to logError as there.
 */

/** Subscribes for every item; the caller keeps the handle. */
fun <T> Observable<T>.subscribeNext(onNext: (T) -> Unit): Disposable =
    subscribeFlowableOrLog(onNext = onNext)

/** Subscribes for completion as long as the given disposables live. */
fun Completable.subscribeOrLog(disposable: CompositeDisposable, onComplete: () -> Unit): Disposable =
    subscribeCompletable(disposable, onComplete)

/** Subscribes without keeping the handle anywhere, so nothing but completion ends it. */
fun <T> subscribeUntracked(maybe: Maybe<T>, onSuccess: (T) -> Unit): Disposable =
    maybe.subscribeMaybeOrLog(onSuccess = onSuccess)
