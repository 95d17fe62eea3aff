/*
 * Declares file operations for packs: copying, locating directories and single files, choosing
 * entries to extract, listing entries, and tracking readiness through RxJava Single results.
 * copyFilesTo, getPackDirectory and shouldExtract match signatures in BasePackStorage.
 */
package app.storage

import io.reactivex.Single
import java.io.File
import java.io.IOException
import pads.loops.dj.make.music.beat.common.entity.SamplePack

interface PackFileStore {

  @Throws(IOException::class)
  fun copyFilesTo(samplePack: SamplePack, destination: File, extension: String): List<File>

  fun getPackDirectory(samplePack: SamplePack): String

  fun getPackFile(samplePack: SamplePack, index: Int, withPads: Boolean): File

  fun shouldExtract(name: String, withPads: Boolean): Boolean

  fun isPackReady(pack: SamplePack): Single<Boolean>

  fun markPackReady(pack: SamplePack, withPads: Boolean)

  fun getOggIndices(pack: SamplePack, index: Int, withPads: Boolean): Single<Set<Int>>

  fun listPackEntries(samplePack: SamplePack): List<String>
}
