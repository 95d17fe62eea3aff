/*
 * Picks a pack's pad grid size by comparing the pack's sample pack value with the one
 * AllaVikPackUseCase emits. An error from that use case is not caught here and reaches the caller.
 */
package app.startup2

import io.reactivex.Single
import config.features.FeatureProvider
import pads.loops.dj.make.music.beat.PadsSizeFeature
import pads.loops.dj.make.music.beat.common.entity.Pack
import pads.loops.dj.make.music.beat.common.entity.PadsSize
import jalvarix.AllaVikPackUseCase
import ui.handlers.GetPadsSizeUseCase

class PadsSizeForPackProvider(
    private val featureProvider: FeatureProvider,
    private val allaVikPackUseCase: AllaVikPackUseCase,
) : GetPadsSizeUseCase {

    override fun handle(input: Pack): Single<PadsSize> {
        return allaVikPackUseCase.execute(Unit).flatMap {
            // Only the start-up sample pack uses the configured size; every other pack uses the 16-pad grid
            if (input.samplePack.value == it) {
                // If the pads_config lookup fails, onErrorReturnItem substitutes GRID_16, so
                // config errors never reach the caller.
                featureProvider
                    .getFeature("pads_config", PadsSizeFeature::class.java)
                    .map(PadsSizeFeature::size)
                    .onErrorReturnItem(PadsSize.GRID_16)
            } else {
                Single.just(PadsSize.GRID_16)
            }
        }
    }
}
