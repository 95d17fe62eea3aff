/*
 * Supplies a CompositeDisposable so subclasses satisfy DisposableHolder without declaring one.
 */
package app.base

import io.reactivex.disposables.CompositeDisposable
import state.DisposableHolder

abstract class BaseDisposableOwner : DisposableHolder {
    override val disposable = CompositeDisposable()


}
