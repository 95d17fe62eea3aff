package usecase

import io.reactivex.Single
import ui.handlers.Handler2
import app.academy.features.AcademyDataProvider

/**
 * The largest time error, in ticks, for which a tap on the right pad still counts as exact.
 */
class GetPadsMaxAccuracyBoundUseCase(
    private val academyDataProvider: AcademyDataProvider
) : Handler2<Unit, Single<Long>> {
    override fun execute(input: Unit): Single<Long> {
        return academyDataProvider.padsMaxBoundInTicks()
    }
}
