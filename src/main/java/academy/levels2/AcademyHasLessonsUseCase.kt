package academy.levels2

import an.w_2
import app.academy.features.AcademyDataProvider
import ui.handlers.Handler2

class AcademyHasLessonsUseCase internal constructor(private val academyDataProvider: AcademyDataProvider) : Handler2<Unit, w_2<Boolean>> {
    /**
     * Returns the provider's result as is; the Unit input is ignored.
     */
    override fun execute(input: Unit): w_2<Boolean> = academyDataProvider.hasLessons()
}
