/*
 * Exposes the ads facade's ignored Completable as a launch step that takes no input.
 */
package app.launch

import io.reactivex.Completable
import app.ads4.ApiService
import ui.handlers.Handler2

import kotlin.Unit

class AdsInitUseCase(private val adsFacade: ApiService) : Handler2<Unit, Completable> {

    override fun handle(input: Unit): Completable = adsFacade.getIgnoredCompletable()
}
