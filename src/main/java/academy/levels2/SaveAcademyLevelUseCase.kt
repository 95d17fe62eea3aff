/*
 * Stores a level's accuracy by passing the LevelKey's pack and position, together with the given
 * float, to setSampleVolume, and returns that call's Completable unchanged.
 */
package academy.levels2

import io.reactivex.Completable
import ui.handlers.Handler2
import app.levels.model.LevelKey
import app.lorritor.SamplePackSource

class SaveAcademyLevelUseCase(
    private val academyLevelsLocalSource: SamplePackSource
) : Handler2<SaveAcademyLevelUseCase.LevelSaveInput, Completable> {

    override fun execute(input: LevelSaveInput): Completable {
        return academyLevelsLocalSource.setSampleVolume(
            input.levelKey.samplePack,
            input.levelKey.position,
            input.accuracy
        )
    }

    /**
     * Bundles the level's identity with the accuracy value to store.
     */
    class LevelSaveInput(
        val levelKey: LevelKey,
        val accuracy: Float
    )

}
