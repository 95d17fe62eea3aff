/*
 * Sample packs are stored as OGG files taken from a ZIP, and audioConverter turns them into WAV
 * files. extractPack first copies the incoming stream to filesDir/<prefix>.zip when needed. It
 * then unpacks the archive's .ogg entries into the ogg subfolder of the pack directory, and skips
 * the work when that folder already matches the archive. Converted WAV files land one level up, in
 * the pack directory itself, where listSamplePaths finds them.
 */
package app.storage

import android.content.Context
import android.os.Environment
import android.os.StatFs
import app.audio.bridge.BassAudioBridge
import java.io.File
import java.io.IOException
import java.io.InputStream
import pads.loops.dj.make.music.beat.common.entity.Pack
import pads.loops.dj.make.music.beat.common.entity.SamplePack

class OggPackStorage(
  context: Context,
  val audioConverter: BassAudioBridge,
) : BasePackStorage(context), PackStorage {

  override fun getPackDirectory(samplePack: SamplePack): String =
    filesDirPath + samplePack.getPackPrefix()

  override fun loadPackFiles(samplePack: SamplePack): List<File> =
    openPackAsset(samplePack)?.use { extractPack(samplePack, it, false) } ?: emptyList()

  override fun extractPack(
    samplePack: SamplePack,
    inputStream: InputStream,
    force: Boolean,
  ): List<File> {
    writeZipIfNeeded(samplePack, inputStream, force)

    val zipFile = File(getZipPath(samplePack))
    val unzipPath = getOggDirectory(samplePack)
    val packDir = File(unzipPath)

    // An existing folder is kept only when force is false and isZipExtracted confirms it, and the
    // empty result then means nothing was unpacked. Otherwise the folder is removed so stale files
    // do not survive.
    if (packDir.exists()) {
      if (!force && isZipExtracted(zipFile, packDir)) {
        return emptyList()
      }
      packDir.deleteRecursively()
    }

    // Extracted samples may take up to three times the size of the archive
    ensureFreeSpace(zipFile.length() * 3)
    packDir.mkdir()

    // A failed unzip deletes both the copied zip and the partial folder, so the next call finds
    // the zip missing and rewrites it from its stream.
    try {
      unzipStream(zipFile.inputStream(), unzipPath, false)
    } catch (ex: IOException) {
      cleanupFailedExtraction(zipFile, packDir)
      throw IOException("It seems that pack's zip is not valid", ex)
    }

    return File(getOggDirectory(samplePack)).listFiles()?.toList() ?: emptyList()
  }

  @Throws(IOException::class)
  private fun ensureFreeSpace(requiredBytes: Long) {
    val freeSpace = StatFs(Environment.getDataDirectory().absolutePath).availableBytes
    if (freeSpace < requiredBytes) {
      throw IOException("Not enough free space")
    }
  }

  private fun cleanupFailedExtraction(zipFile: File, packDir: File) {
    zipFile.delete()
    packDir.deleteRecursively()
  }

  override fun deletePack(samplePack: SamplePack) {
    File(getPackDirectory(samplePack)).deleteRecursively()
  }

  override fun convertOggToWav(file: File) {
    // For files/24_house/ogg/kick.ogg the WAV goes to files/24_house/kick.wav. Encoding writes to
    // a _tmp name that is renamed afterwards, because an existing WAV is treated as finished and
    // skipped.
    val wavPath = toWavPath(file.absolutePath)
    val oggPath = file.absolutePath
    val wavTmpPath = toWavPath(oggPath) + "_tmp"
    val wavFile = File(wavPath)
    if (!wavFile.exists()) {
      audioConverter.encode(oggPath, wavTmpPath)
      File(wavTmpPath).renameTo(wavFile)
    }
  }

  override fun listSamplePaths(directory: String): List<String> =
    File(directory).listFiles { file -> isWavFile(file) }?.map { it.absolutePath } ?: emptyList()

  override fun migratePackFiles(packs: List<Pack>) {
    packs.map(Pack::samplePack)
      .filter { it.getPackBaseName() != it.value }
      .forEach {
        val file = File(it.getPackFilePath())
        if (file.exists()) {
          file.renameTo(File(getPackDirectory(it)))
        }
      }
  }

  private fun SamplePack.getPackBaseName(): String = getZipFileName(this).substringBeforeLast(".")

  private fun SamplePack.getPackFilePath(): String = filesDirPath + getPackBaseName()

  private fun getOggDirectory(samplePack: SamplePack): String =
    getPackDirectory(samplePack) + File.separator + "ogg"

  /**
   * Only OGG entries are unpacked, and withPads has no effect here.
   */
  override fun shouldExtract(name: String, withPads: Boolean) = name.endsWith(".ogg")

  private fun toWavPath(oggPath: String): String {
    val oggPathWithoutDir = oggPath.replace(File.separatorChar + "ogg", "")
    return oggPathWithoutDir.replace(".ogg", ".wav")
  }

  @Throws(IOException::class)
  private fun writeZipIfNeeded(
    samplePack: SamplePack,
    inputStream: InputStream,
    force: Boolean,
  ) {
    // The zip is rewritten when force is set or the file is missing or empty. An existing file is
    // deleted first; otherwise its parent folders are created.
    if (needsExtraction(force, getZipPath(samplePack))) {
      val zipFile = File(getZipPath(samplePack))
      if (zipFile.exists()) {
        zipFile.delete()
      } else if (!zipFile.parentFile.exists()) {
        zipFile.parentFile.mkdirs()
      }
      inputStream.use { copyStreamToFile(it, zipFile) }
    }
  }

  private fun needsExtraction(force: Boolean, path: String): Boolean =
    force || !File(path).exists() || File(path).length() <= 0

  companion object {

    private fun isWavFile(file: File) = file.absolutePath.endsWith(".wav")
  }
}
