/*
 * Turns the provider's loopTapType string into a HintType, comparing without regard to letter
 * case.
 */
package academy.levels2

import io.reactivex.Single
import ui.handlers.Handler2
import app.levels.model.HintType
import app.academy.features.AcademyDataProvider

class GetAcademyHintTypeUseCase(
    private val academyDataProvider: AcademyDataProvider
) : Handler2<Unit, Single<HintType>> {
    override fun execute(input: Unit): Single<HintType> {
        return academyDataProvider.loopTapType().map {
            toHintType(it)
        }
    }

    /**
     * Only "PULSE" in any letter case gives PULSE; "Blink", "BLINK" and any unknown value such as
     * "GLOW" all give BLINK.
     */
    private fun toHintType(typeValue: String): HintType {
        return if (typeValue.equals("BLINK", true)) {
            HintType.BLINK
        } else if (typeValue.equals("PULSE", true)) {
            HintType.PULSE
        } else {
            HintType.BLINK
        }
    }
}
