/*
 * Emits true only when the sample pack's value is exactly "sparkleeyes" and the provider's
 * academy-with-pads flag is on. Both are combined with zip, so an error from the flag call fails
 * the result.
 */
package academy.levels2

import io.reactivex.Single
import app.academy.features.AcademyDataProvider
import app.lorritor.SamplePackUseCase
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import allavik.AllaVikPackSource

class SamplePackSparkleEligibilityUseCase(private val academyDataProvider: AcademyDataProvider,
                                          private val allaVikPackDataProvider: AllaVikPackSource) : SamplePackUseCase {
    override fun execute(input: SamplePack): Single<Boolean> = Single.zip(
            Single.just<String>("sparkleeyes").map { input.value == it },
            academyDataProvider.academyWithPadsEnabled()
    ) { a, b -> a && b }
}
