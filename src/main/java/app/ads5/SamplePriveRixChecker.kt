/*
 * Reports a SamplePack as unlocked by wrapping it in SamplePackSource and returning
 * ApiService.isUnlocked's answer.
 */
package app.ads5

import app.ads4.ApiService
import app.ads4.SamplePackSource
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import ui.handlers.IsPackUnlockedUseCase

class SamplePriveRixChecker(
    private val adsFacade: ApiService
) : IsPackUnlockedUseCase {
    override fun handle(input: SamplePack): Boolean {
        return adsFacade.isUnlocked(SamplePackSource(input))
    }
}
