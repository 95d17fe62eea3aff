/*
 * Decides whether a hint should appear for a given pack and level by chaining three provider
 * reads: the startup sample pack, the hint-enabled flag and the hint level. Each step is a small
 * Function1 class that carries the earlier results forward, and only the last step combines them.
 */
package academy.levels2

import io.reactivex.SingleSource
import io.reactivex.Single
import ui.handlers.Handler2
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import app.academy.features.AcademyDataProvider
import allavik.AllaVikPackSource

class IsHintForPackUseCase(
    private val academyDataProvider: AcademyDataProvider,
    private val allaVikPackDataProvider: AllaVikPackSource
) : Handler2<IsHintForPackUseCase.PackLevelInput, Single<Boolean>> {

    override fun execute(input: PackLevelInput): Single<Boolean> {
        // Both hint reads still happen when the pack is not the startup pack; in that case the
        // result is false whatever they return.
        return allaVikPackDataProvider.observeStartUpSamplepack()
            .map(DefaultPackMatcher(input)::invoke)
            .flatMap { isDefaultPack ->
                academyDataProvider.firstAcademyLoopHintEnabled().flatMap(
                    HintEnabledMapper(this , isDefaultPack, input)::invoke
                )
            }
    }

    private class DefaultPackMatcher(
        private val input: PackLevelInput
    ): Function1<String, Boolean> {
        override fun invoke(defaultSamplePack: String): Boolean {
            // The startup pack string is compared with the SamplePack's value for exact equality,
            // so letter case must match.
            return defaultSamplePack == input.samplePack.value
        }
    }

    private class HintEnabledMapper(
        private val outer: IsHintForPackUseCase,
        private val isDefaultPack: Boolean,
        private val input: PackLevelInput
    ): Function1<Boolean, SingleSource<out Boolean>> {
        override fun invoke(isHintEnabled: Boolean): SingleSource<out Boolean> {
            return outer.academyDataProvider
                .firstAcademyLoopHintLevel().map(HintLevelMatcher(isDefaultPack, isHintEnabled, input)::invoke)
        }

        private class HintLevelMatcher(
            private val isDefaultPack: Boolean,
            private val isHintEnabled: Boolean,
            private val input: PackLevelInput
        ): Function1<Int, Boolean> {
            override fun invoke(hintLevel: Int): Boolean {
                // The stored hint level is offset by one from input.level. For example, hint level
                // 3 matches level 2, but only when the pack matches and the flag is true.
                return isDefaultPack && isHintEnabled && hintLevel - 1 == input.level
            }
        }
    }

    class PackLevelInput(val samplePack: SamplePack, val level: Int)
}
