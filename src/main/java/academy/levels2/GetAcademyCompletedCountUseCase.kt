package academy.levels2

import an.w_2
import ui.handlers.Handler2
import app.academy.features.AcademyDataProvider

/**
 * Returns the provider's completed count as is, with no mapping added.
 */
class GetAcademyCompletedCountUseCase(
    private val academyDataProvider: AcademyDataProvider
) : Handler2<Unit, w_2<Long>> {
    override fun execute(input: Unit): w_2<Long> {
        return academyDataProvider.getCompletedCount()
    }
}
