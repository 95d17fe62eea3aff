/*
 * Chooses the pad grid a pack is shown with, from the screen width and the pad size reported for
 * that pack. handle zips both values. Only when the width is at least 580 and the size is GRID_24
 * or GRID_32 does loadPackForSize build a sample pack for that size. It then checks that the
 * sample pack's zip opens from the assets, and uses it or falls back to the pack's own sample
 * pack. Every other case returns the pack unchanged, with GRID_16 and a group size of 4.
 */
package app.pack.loader

import io.reactivex.Single
import android.content.Context
import io.reactivex.rxkotlin.Singles
import ui.handlers.GetPadsGroupSizeUseCase
import ui.handlers.GetPadsSizeUseCase
import ui.handlers.Handler2
import pads.loops.dj.make.music.beat.common.entity.Pack
import pads.loops.dj.make.music.beat.common.entity.PadsSize
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import app.storage.BasePackStorage
import util.screenWidth

class PackLoadUseCase(
    private val getPadsSizeUseCase: GetPadsSizeUseCase,
    private val getPadsGroupSizeUseCase: GetPadsGroupSizeUseCase,
    private val context: Context
) : Handler2<Pack, Single<PackLoadUseCase.PackWithPadsSize>> {

    override fun handle(input: Pack): Single<PackWithPadsSize> {
        // fromCallable reads the width only on subscription, and zip waits for both the width and
        // the pad size before the grid is chosen.
        return Singles.zip(
            Single.fromCallable { context.resources.screenWidth() },
            getPadsSizeUseCase.handle(input)
        )
            .flatMap { (width, padsSize) ->
                // Larger grids are only used from a width of 580 on
                if (width >= 580f && padsSize == PadsSize.GRID_24)
                    // For example, a width of 600 with GRID_24 comes here, while a width of 500
                    // with GRID_24, or any GRID_16, ends in the GRID_16 default.
                    loadPackForSize(PadsSize.GRID_24, input)
                else if (width >= 580f && padsSize == PadsSize.GRID_32)
                    loadPackForSize(PadsSize.GRID_32, input)
                else Single.just(PackWithPadsSize(input, PadsSize.GRID_16, 4))
            }
    }

    /** The name its callers use for [handle]. */
    fun loadPackWithPadsSize(pack: Pack): Single<PackWithPadsSize> = handle(pack)

    // True if the sample pack's file can be opened from the assets
    private fun isSampleAvailable(samplePack: SamplePack): Single<Boolean> =
        Single.just(BasePackStorage.getPackZipPath(samplePack))
            .map { path -> context.assets.open(path).use { it != null } }
            .onErrorReturnItem(false)

    // Falls back to the pack's own sample pack when none for padsSize is in the assets
    private fun loadPackForSize(padsSize: PadsSize, pack: Pack) =
        Single.just(
            SamplePack(
                pack.samplePack.value,
                padsSize
            )
        )
            .flatMap { samplePack ->
                isSampleAvailable(samplePack).flatMap {
                    // onErrorReturnItem turns an asset that cannot be opened into false, so the
                    // load falls back here instead of failing, and the requested padsSize is still
                    // kept.
                    if (it) Single.just(samplePack) else Single.just(pack.samplePack)
                }
            }
            .map { SamplePack ->
                PackWithPadsSize(
                    pack.copy(
                        samplePack = SamplePack
                    ),
                    padsSize,
                    getPadsGroupSizeUseCase.handle(padsSize)
                )
            }

    class PackWithPadsSize(
        val pack: Pack,
        val padsSize: PadsSize,
        val padsGroupSize: Int
    )

    companion object {
    }
}
