/*
 * Fills an academy level with the indices of its active loops and pads. It first asks whether the
 * level's sample pack uses pads, then loads the stored ogg indices for that pack and position with
 * that flag.
 */
package academy.levels2

import io.reactivex.Single
import app.model.AcademyLevel
import app.lorritor.SamplePackUseCase
import app.storage.PackFileStore
import ui.handlers.Handler2

class AcademyFilesWithPadsUseCase(private val academyFilesLocalSource: PackFileStore,
                                  private val isAcademyWithPadsEnabledUseCase: SamplePackUseCase) : Handler2<AcademyLevel, Single<AcademyLevel>> {
    override fun execute(input: AcademyLevel): Single<AcademyLevel> {
        return isAcademyWithPadsEnabledUseCase.execute(input.samplePack)
                .flatMap { withPads -> academyFilesLocalSource.getOggIndices(input.samplePack, input.position, withPads) }
                .map { pads ->
                    input.activeLoopsAndPads = pads
                    input
                }
    }
}
