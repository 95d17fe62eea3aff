package academy.levels2

import an.w_2
import app.academy.features.AcademyDataProvider
import ui.handlers.Handler2

class AcademyLevelUnlockedMapper internal constructor(private val academyDataProvider: AcademyDataProvider) : Handler2<Int, w_2<Boolean>> {
    /**
     * Only position 0 counts as unlocked, and only while the academy is enabled.
     */
    override fun execute(position: Int): w_2<Boolean> = academyDataProvider.isAcademyEnabled()
            .y { isEnabled -> isEnabled && position == 0 }
}
