package app.rx

import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** [subscribeSingle] with the stream as first argument. */
fun <T> subscribeSingle(single: Single<T>, disposable: CompositeDisposable, onSuccess: (T) -> Unit): Disposable =
    single.subscribeSingle(disposable, onSuccess)

/** [subscribeMaybe] with the stream as first argument. */
fun <T> subscribeMaybe(maybe: Maybe<T>, disposable: CompositeDisposable, onSuccess: (T) -> Unit): Disposable =
    maybe.subscribeMaybe(disposable, onSuccess)
