package academy.levels2

import an.w_2
import ui.handlers.Handler2
import app.academy.features.AcademyDataProvider

/**
 * Returns the provider's premium state as is, with no mapping added.
 */
class GetAcademyPremiumStateUseCase(
    private val academyDataProvider: AcademyDataProvider
) : Handler2<Unit, w_2<Boolean>> {

    override fun execute(input: Unit): w_2<Boolean> {
        return academyDataProvider.getPremiumState()
    }
}
