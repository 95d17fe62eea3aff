/*
 * Reports whether a sample pack already has sample files stored locally, by listing that pack's
 * directory in storage.
 */
package app.pack.loader

import app.storage.PackStorage
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import ui.handlers.Handler2

class HasCachedPacks(private val packFilesStorage: PackStorage) : Handler2<SamplePack, Boolean> {
    override fun handle(input: SamplePack): Boolean {
        return packFilesStorage.getPackDirectory(input).let {
            packFilesStorage.listSamplePaths(it).isNotEmpty()
        }
    }

}
