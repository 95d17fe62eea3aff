package academy.levels2

import io.reactivex.Single
import app.academy.features.AcademyDataProvider
import ui.handlers.Handler2

class FirstLevelFinishedUseCase internal constructor(private val academyDataProvider: AcademyDataProvider) : Handler2<Unit, Single<Boolean>> {
    /**
     * Emits what the academy data provider reports for its loop-tap-animation flag; the Unit input
     * is ignored.
     */
    override fun execute(input: Unit): Single<Boolean> = academyDataProvider.loopTapAnimationEnabled()
}
