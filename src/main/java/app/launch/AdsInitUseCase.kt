package app.launch

import an.Completable
import app.ads4.ApiService
import ui.handlers.Handler

import kotlin.Unit

class AdsInitUseCase(private val adsFacade: ApiService) : Handler<Unit, Completable> {

    /**
     * Returns the facade's Completable unchanged; the input carries no data.
     */
    override fun handle(input: Unit): Completable = adsFacade.initialize()
}
