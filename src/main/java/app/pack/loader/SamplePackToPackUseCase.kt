/*
 * Looks up the stored pack for a sample pack and returns it with samplePack replaced by the given
 * one. The result therefore carries exactly the requested sample pack, and it stays empty when
 * observePack yields nothing.
 */
package app.pack.loader

import io.reactivex.Maybe
import app.content.local.PackRepository
import ui.handlers.Handler2
import pads.loops.dj.make.music.beat.common.entity.Pack
import pads.loops.dj.make.music.beat.common.entity.SamplePack

class SamplePackToPackUseCase(private val localContentSourceProvider: PackRepository) :
    Handler2<SamplePack, Maybe<Pack>> {

    override fun handle(input: SamplePack): Maybe<Pack> {
        return localContentSourceProvider
            .observePack(input)
            .map { it.copy(samplePack = input) }
    }

    /** The name its callers use for [handle]. */
    fun loadPack(samplePack: SamplePack): Maybe<Pack> = handle(samplePack)

}
