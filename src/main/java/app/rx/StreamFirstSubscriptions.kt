@file:JvmName("StreamFirstSubscriptions")

package app.rx

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/*
 * The onboarding view models pass the stream first: these hand over to the extension forms in
 * RxExtensions.
 */

fun <T> subscribeSingle(single: Single<T>, disposable: CompositeDisposable, onNext: Function1<T, kotlin.Unit>): Disposable =
    single.subscribeSingle(disposable, onNext)

fun subscribeCompletable(completable: Completable, disposable: CompositeDisposable, onComplete: Function0<kotlin.Unit>): Disposable =
    completable.subscribeCompletable(disposable, onComplete)

fun <T> subscribeMaybe(maybe: Maybe<T>, disposable: CompositeDisposable, onNext: Function1<T, kotlin.Unit>): Disposable =
    maybe.subscribeMaybe(disposable, onNext)
