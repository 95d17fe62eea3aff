/*
 * Returns the provider's timeForLoopTapInMs value unchanged from execute, ignoring the Unit input
 * and adding no mapping.
 */
package academy.levels2

import io.reactivex.Single
import ui.handlers.Handler2
import app.academy.features.AcademyDataProvider

class GetAcademyTotalCountUseCase(
    private val academyDataProvider: AcademyDataProvider
) : Handler2<Unit, Single<Long>> {

    override fun execute(input: Unit): Single<Long> {
        return academyDataProvider.timeForLoopTapInMs()
    }
}
