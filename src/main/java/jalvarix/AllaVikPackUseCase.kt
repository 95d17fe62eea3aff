package jalvarix

import io.reactivex.Single
import allavik.AllaVikPackSource
import ui.handlers.Handler2

/**
 * Delivers the name of the startup sample pack.
 */
class AllaVikPackUseCase(private val allaVikPackDataProvider: AllaVikPackSource) : Handler2<Unit, Single<String>> {

    /**
     * Input is ignored; the source's Single is returned unchanged.
     */
    override fun handle(input: Unit): Single<String> {
        return allaVikPackDataProvider.observeStartUpSamplepack()
    }
}
