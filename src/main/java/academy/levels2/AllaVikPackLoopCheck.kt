/*
 * Decides whether loops stay enabled for the given sample pack name, using the pack from the
 * AllaVik pack use case and the startup-pack-without-loops flag.
 */
package academy.levels2

import io.reactivex.Single
import app.academy.features.AcademyDataProvider
import jalvarix.AllaVikPackUseCase
import ui.handlers.Handler2

class AllaVikPackLoopCheck(private val academyDataProvider: AcademyDataProvider, private val allaVikPackUseCase: AllaVikPackUseCase) : Handler2<String, Single<Boolean>> {
    override fun execute(currentSamplePack: String): Single<Boolean> =
            allaVikPackUseCase.execute(Unit)
                    .flatMap { allaVikPack->
                        academyDataProvider.startUpPackWithoutLoopsEnabled().map { areLoopDisabled -> allaVikPack != currentSamplePack || !areLoopDisabled }
                    }
}
