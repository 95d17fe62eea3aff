/*
 * Each execution calls close on the injected CacheKey; the Unit input is ignored.
 */
package billing.usecase

import app.imageloading.CacheKey
import ui.handlers.Handler2

class CloseAdsUseCase(
    private val adsCloser: CacheKey
) : Handler2<Unit, Unit> {

    override fun execute(input: Unit) {
        adsCloser.close()
    }
}
