package ui.handlers

import io.reactivex.Completable

/**
 * Contacts support by e-mail: [sendSupportEmail] is what execute runs.
 */
interface SupportEmailSender : ContactSupportUseCase {

    fun sendSupportEmail(input: Unit): Completable

    override fun execute(input: Unit): Completable = sendSupportEmail(input)
}
