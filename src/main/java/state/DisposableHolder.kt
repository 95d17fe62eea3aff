package state

import en.b_2
import en.c_2

interface DisposableHolder : c_2 {

	val disposable: b_2

	/**
	 * Both calls go through disposable, so implementers only need to supply it.
	 */
	override fun f() {
		disposable.g()
	}

	override fun e(): Boolean {
		return disposable.e()
	}
}
