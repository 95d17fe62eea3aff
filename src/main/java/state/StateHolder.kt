package state

import an.q_2
import eo.a_2
import eo.d_2

/**
 * State manager class.
 */
class StateHolder<T : Any>(initial: T) {

	private val state: a_2<T> = a_2.P0(initial)
	private val modifications: d_2<(T) -> T> = d_2.O0()

	/**
	 * prepare modifications [modifications] with [state]
	 */
	init {
		// Wired once at construction; the lambda applies a modification o to a state value d,
		// returning the new T.
		q_2.I0(state, modifications) { d, o -> o(d) }.c(state)
	}


	/**
	 * @return state object as sequence of data changes.
	 */
	fun getState(): q_2<T> {
		return state
	}

	/**
	 * post modify operation to [modifications]
	 * @param modifyOperation
	 */
	fun update(modifyOperation: (T) -> T) {
		modifications.b(modifyOperation)
	}
}
