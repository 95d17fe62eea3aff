/*
 * Returns the provider's levelProgressBarEnabled flag unchanged from execute; the Unit input is
 * ignored and nothing else is read.
 */
package academy.levels2

import io.reactivex.Single
import ui.handlers.Handler2
import app.academy.features.AcademyDataProvider

class GetAcademyPremiumStateUseCase(
    private val academyDataProvider: AcademyDataProvider
) : Handler2<Unit, Single<Boolean>> {

    override fun execute(input: Unit): Single<Boolean> {
        return academyDataProvider.levelProgressBarEnabled()
    }
}
