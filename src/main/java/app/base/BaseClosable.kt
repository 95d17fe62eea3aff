package app.base

import app.common.closeable.Closeable2
import en.b_2
import state.DisposableHolder

abstract class BaseClosable : Closeable2, DisposableHolder {
    override val disposable = b_2()

    open fun onEnter() {

    }

    open fun onExit() {

    }

    open fun onRefresh() {

    }

    /**
     * Closing only disposes held subscriptions. It does not call onExit.
     */
    override fun close() {
        dispose()
    }
}
