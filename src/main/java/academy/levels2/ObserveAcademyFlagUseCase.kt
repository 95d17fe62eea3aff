package academy.levels2

import an.w_2
import ui.handlers.Handler2
import app.academy.features.AcademyDataProvider

/**
 * Returns the provider's flag stream unchanged, with no mapping or caching here.
 */
class ObserveAcademyFlagUseCase(
    private val academyDataProvider: AcademyDataProvider
) : Handler2<Unit, w_2<Boolean>> {

    override fun execute(input: Unit): w_2<Boolean> {
        return academyDataProvider.observeAcademyFlag()
    }
}
