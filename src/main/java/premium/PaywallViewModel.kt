package premium

import an.q_2
import app.base.BaseClosable
import billing.usecase.IsPremiumUseCase
import gn.f_2

class PaywallViewModel(
    private val observeHasPremiumUseCase: IsPremiumUseCase,
    private val closeAppClickConsumer: f_2<Unit>
) : BaseClosable() {
    /**
     * Built on first read only; the lambda inverts each premium value it is given.
     */
    val premiumState: q_2<Boolean> by lazy {
        observeHasPremiumUseCase.execute(Unit).Y { !it }
    }

    override fun onEnter() {
        closeAppClickConsumer.accept(Unit)
    }
}
