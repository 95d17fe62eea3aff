/*
 * Answers a Unit request with the set of ids that ApiService.getIds returns.
 */
package app.ads5

import app.ads4.ApiService
import ui.handlers.Handler2

class AdsIdsUseCase(
    private val adsFacade: ApiService
) : Handler2<Unit, Set<String>> {
    override fun handle(input: Unit): Set<String> {
        return adsFacade.getIds()
    }
}
