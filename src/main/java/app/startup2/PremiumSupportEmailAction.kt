/*
 * Sends a support email, passing the user's current premium status to the send use case.
 */
package app.startup2

import io.reactivex.Completable
import billing.usecase.IsPremiumUseCase
import support.SendSupportEmailUseCase
import ui.handlers.SupportEmailSender

class PremiumSupportEmailAction(
    private val observeHasPremiumUseCase: IsPremiumUseCase,
    private val sendSupportEmailUseCase: SendSupportEmailUseCase,
) : SupportEmailSender {

    /**
     * Only the first premium value is used. If the source ends without emitting, the send fails
     * with an error.
     */
    override fun sendSupportEmail(input: Unit): Completable =
        observeHasPremiumUseCase.execute(Unit)
            .firstOrError()
            .flatMapCompletable { sendSupportEmailUseCase.execute(it) }
}
