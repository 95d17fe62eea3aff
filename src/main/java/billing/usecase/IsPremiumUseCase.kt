package billing.usecase

import an.q_2
import app.pack.store.PackStore
import ui.handlers.Handler2

class IsPremiumUseCase(
    private val billingManager: PackStore
) : Handler2<Unit, q_2<Boolean>> {
    override fun execute(input: Unit): q_2<Boolean> =
        billingManager.observeDownloading()
}
