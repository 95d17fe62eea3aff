/*
 * Answers true only when the provider's first-pad-hint flag is on and the position is 0; any other
 * position gives false.
 */
package academy.levels2

import io.reactivex.Single
import app.academy.features.AcademyDataProvider
import ui.handlers.Handler2

class AcademyLevelUnlockedMapper internal constructor(private val academyDataProvider: AcademyDataProvider) : Handler2<Int, Single<Boolean>> {
    override fun execute(position: Int): Single<Boolean> = academyDataProvider.firstAcademyPadHintEnabled()
            .map { isEnabled -> isEnabled && position == 0 }
}
