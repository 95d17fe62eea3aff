package app.base

import en.b_2
import state.DisposableHolder

/**
 * Nothing here disposes the container, so whoever owns the instance must call dispose.
 */
abstract class BaseDisposableOwner : DisposableHolder {
    override val disposable = b_2()


}
