package academy.levels2

import an.w_2
import app.academy.features.AcademyDataProvider
import app.lorritor.SamplePackUseCase
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import allavik.AllaVikPackSource

class SamplePackSparkleEligibilityUseCase(private val academyDataProvider: AcademyDataProvider,
                                          private val allaVikPackDataProvider: AllaVikPackSource) : SamplePackUseCase {
    /**
     * True only when the pack value equals "sparkleeyes" exactly and sparkle is enabled; both must
     * hold.
     */
    override fun execute(input: SamplePack): w_2<Boolean> = w_2.S(
            w_2.x<String>("sparkleeyes").y { input.value == it },
            academyDataProvider.isSparkleEnabled()
    ) { a, b -> a && b }
}
