package academy.levels2

import an.w_2
import app.model.AcademyLevel
import app.lorritor.SamplePackUseCase
import app.storage.PackFileStore
import ui.handlers.Handler2

class AcademyFilesWithPadsUseCase(private val academyFilesLocalSource: PackFileStore,
                                  private val isAcademyWithPadsEnabledUseCase: SamplePackUseCase) : Handler2<AcademyLevel, w_2<AcademyLevel>> {
    override fun execute(input: AcademyLevel): w_2<AcademyLevel> {
        // The pads flag for the level's pack decides which Ogg indices are loaded for its
        // position.
        return isAcademyWithPadsEnabledUseCase.execute(input.samplePack)
                .p { withPads -> academyFilesLocalSource.getOggIndices(input.samplePack, input.position, withPads) }
                .y { pads ->
                    input.activeLoopsAndPads = pads
                    input
                }
    }
}
