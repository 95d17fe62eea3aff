/*
 * Returns the PackStore's observeDownloading stream unchanged as its Observable of Boolean; the
 * Unit input is ignored.
 */
package billing.usecase

import io.reactivex.Observable
import app.pack.store.PackStore
import ui.handlers.Handler2

class IsPremiumUseCase(
    private val billingManager: PackStore
) : Handler2<Unit, Observable<Boolean>> {
    override fun execute(input: Unit): Observable<Boolean> =
        billingManager.observeDownloading()
}
