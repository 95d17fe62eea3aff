package emitters

import io.reactivex.Observer
import io.reactivex.subjects.PublishSubject

/** A [ValueEmitter] that keeps no value: subscribers see only what is emitted after they join. */
class PublishEmitter<T : Any> private constructor() : ValueEmitter<T>() {
    private val subject = PublishSubject.create<T>()

    override fun emit(value: T) = subject.onNext(value)

    override fun onComplete() = subject.onComplete()

    override fun subscribeActual(observer: Observer<in T>) = subject.subscribe(observer)

    companion object {
        fun <T : Any> create(): ValueEmitter<T> = PublishEmitter()
    }
}
