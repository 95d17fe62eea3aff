/*
 * OggPackStorage fulfils this contract. loadPackFiles unpacks the bundled asset for a pack and
 * extractPack unpacks any given stream. The remaining members delete, list, migrate and convert
 * pack files on disk.
 */
package app.storage

import java.io.File
import java.io.IOException
import java.io.InputStream
import pads.loops.dj.make.music.beat.common.entity.Pack
import pads.loops.dj.make.music.beat.common.entity.SamplePack

interface PackStorage {
  fun loadPackFiles(samplePack: SamplePack): List<File>
  @Throws(IOException::class)
  fun copyFilesTo(samplePack: SamplePack, destination: File, extension: String): List<File>
  fun getPackDirectory(samplePack: SamplePack): String
  fun extractPack(samplePack: SamplePack, inputStream: InputStream, force: Boolean): List<File>
  fun deletePack(samplePack: SamplePack)
  fun listSamplePaths(directory: String): List<String>
  fun migratePackFiles(packs: List<Pack>)
  fun convertOggToWav(file: File)
}
