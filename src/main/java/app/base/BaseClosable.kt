/*
 * Gives scope-bound objects a shared CompositeDisposable and empty lifecycle hooks, and closing
 * the scope calls dispose() on the holder.
 */
package app.base

import org.kodein.di.bindings.ScopeCloseable as Closeable2
import io.reactivex.disposables.CompositeDisposable
import state.DisposableHolder

abstract class BaseClosable : Closeable2, DisposableHolder {
    override val disposable = CompositeDisposable()

    open fun onEnter() {

    }

    open fun onExit() {

    }

    open fun onRefresh() {

    }

    override fun close() {
        dispose()
    }
}
