/*
 * Exposes the inverted premium status and forwards each onEnter call to the close-app consumer.
 */
package premium

import io.reactivex.Observable
import app.base.BaseClosable
import billing.usecase.IsPremiumUseCase
import io.reactivex.functions.Consumer

class PaywallViewModel(
    private val observeHasPremiumUseCase: IsPremiumUseCase,
    private val closeAppClickConsumer: Consumer<Unit>
) : BaseClosable() {
    /**
     * Because this is lazy, execute runs once, on first access.
     */
    val premiumState: Observable<Boolean> by lazy {
        observeHasPremiumUseCase.execute(Unit).map { !it }
    }

    override fun onEnter() {
        closeAppClickConsumer.accept(Unit)
    }
}
