package emitters

import io.reactivex.Observable

/** A stream that its owner feeds by hand: each emitted value goes to the current subscribers. */
abstract class ValueEmitter<T : Any> : Observable<T>() {
    abstract fun emit(value: T)

    abstract fun onComplete()
}
