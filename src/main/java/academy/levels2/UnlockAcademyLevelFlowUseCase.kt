/*
 * Asks RewardedPremiumGate whether the level at the given pack and position may be unlocked. When
 * the answer is true, it records the unlock through setSampleVolume before passing the answer on.
 */
package academy.levels2

import app.ads4.AcademyLevelRequest
import io.reactivex.Completable
import io.reactivex.Single
import academy.FloatToIntConverter
import ui.handlers.Handler2
import app.levels.model.LevelKey
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import app.ads5.RewardedPremiumGate
import app.lorritor.SamplePackSource

class UnlockAcademyLevelFlowUseCase(
    private val unlockAcademyLevelUseCase: RewardedPremiumGate,
    private val academyLevelsLocalSource: SamplePackSource
) : Handler2<LevelKey, Single<Boolean>> {

    override fun execute(input: LevelKey): Single<Boolean> {
        return unlockAcademyLevelUseCase
            .execute(AcademyLevelRequest(samplePack = input.samplePack, level = input.position))
            .flatMap {
                // A true answer is emitted only after the write completes, so a failed write
                // becomes an error instead of true; a false answer skips the write.
                if(it) buildUnlockCompletable(input.samplePack, input.position).andThen(Single.just(it))
                else Single.just(it)
            }
    }

    private fun buildUnlockCompletable(samplePack: SamplePack, position: Int): Completable {
        return academyLevelsLocalSource.setSampleVolume(
            samplePack,
            position,
            FloatToIntConverter.convert(2)
        )
    }
}
