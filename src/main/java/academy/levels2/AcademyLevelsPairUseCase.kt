/*
 * For a sample pack, counts how many academy levels reach at least two stars from their accuracy
 * and pairs that with the total level count.
 */
package academy.levels2

import io.reactivex.Single
import app.lorritor.SamplePackSource
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import academy.FloatToIntConverter.starsCount
import ui.handlers.AcademyProgressUseCase

class AcademyLevelsPairUseCase(private val academyLevelsLocalSource: SamplePackSource) : AcademyProgressUseCase {
    // Pair of (levels rated at least 2, all levels) for the sample pack.
    override fun execute(input: SamplePack): Single<Pair<Int, Int>> {
        // firstOrError keeps only the first list the source emits and fails if it completes
        // without one; five levels with three at two stars or more give 3 to 5.
        return academyLevelsLocalSource.getSamples(input)
                .map { academyLevels ->
                    academyLevels
                            .filter { starsCount(it.accuracy) >= 2 }
                            .size to academyLevels.size
                }
                .firstOrError()
    }
}
