package state

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * State manager class.
 */
class StateHolder<T : Any>(initial: T) {

	private val state: BehaviorSubject<T> = BehaviorSubject.createDefault(initial)
	private val modifications: PublishSubject<(T) -> T> = PublishSubject.create()

	/**
	 * prepare modifications [modifications] with [state]
	 */
	init {
		// Wired once at construction; the lambda applies a modification o to a state value d,
		// returning the new T.
		Observable.zip(state, modifications, BiFunction<T, (T) -> T, T> { d, o -> o(d) }).subscribe(state)
	}


	/**
	 * @return state object as sequence of data changes.
	 */
	fun getState(): Observable<T> {
		return state
	}

	/**
	 * post modify operation to [modifications]
	 * @param modifyOperation
	 */
	fun update(modifyOperation: (T) -> T) {
		modifications.onNext(modifyOperation)
	}
}
