/*
 * Exposes an implementer's CompositeDisposable as a single Disposable.
 */
package state

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

interface DisposableHolder : Disposable {

	val disposable: CompositeDisposable

	override fun dispose() {
		// Clear disposes the added items but leaves the composite usable, so isDisposed stays
		// false.
		disposable.clear()
	}

	override fun isDisposed(): Boolean {
		return disposable.isDisposed()
	}
}
