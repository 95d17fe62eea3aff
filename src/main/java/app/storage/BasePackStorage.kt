/*
 * Sample packs ship as ZIP assets under packs/ and are unpacked into app-private storage, checked
 * for completeness and copied elsewhere. Subclasses supply the pack directory and which entry
 * names to extract, and unzipStream asks shouldExtract about each top-level file entry. Every path
 * starts from filesDirPath plus a prefix built from the pack's grid size and value, so getZipPath,
 * getPackZipPath and subclass directories all follow one naming scheme.
 */
package app.storage

import android.content.Context
import app.rx.logError
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import pads.loops.dj.make.music.beat.common.entity.PadsSize
import pads.loops.dj.make.music.beat.common.entity.SamplePack

abstract class BasePackStorage(
  val context: Context,
) {

  /**
   * Returns true only when every top-level file entry has a matching non-empty file in dst.
   * Directories and nested entries are ignored, so an archive holding only those counts as
   * extracted.
   */
  @Throws(IOException::class)
  fun isZipExtracted(zipFile: File, dst: File): Boolean {
    val zipStream = ZipInputStream(zipFile.inputStream())
    zipStream.use { zis ->
      var entry = zis.nextEntry
      while (entry != null) {
        if (!isSkippedEntry(entry)) {
          val file = findExistingFile(entry, dst)
          if (file == null || !file.exists()) return false
          if (!file.isDirectory && file.length() <= 0) return false
        }
        entry = zis.nextEntry
      }
    }
    return true
  }

  // Directories and entries inside subfolders are not extracted
  private fun isSkippedEntry(entry: ZipEntry): Boolean =
    entry.isDirectory || entry.name.contains("/")

  /**
   * Nested names are resolved one path segment at a time through directory listings. Flat names
   * match on the part before the first dot, so entry kick.ogg is found by an existing kick.wav. On
   * Android the separator is '/', so entries coming from isZipExtracted always take the flat
   * branch.
   */
  fun findExistingFile(entry: ZipEntry, dst: File): File? =
    if (entry.name.contains(File.separatorChar)) {
      val entryNames = entry.name.split(File.separatorChar)
      var file: File? = dst
      for (name in entryNames) {
        if (name.isNotEmpty()) {
          file = file?.listFiles()?.find { it.name == name }
        }
      }
      file
    } else {
      dst.listFiles()?.find { stripExtension(it.name) == stripExtension(entry.name) }
    }

  private fun stripExtension(name: String): String =
    if (name.contains(".")) name.substring(0, name.indexOf(".")) else name

  /**
   * Copies only files whose path ends with extension, overwriting earlier copies and skipping
   * names already taken by a directory. It still returns every file in the pack directory. A
   * missing directory is logged and yields an empty list.
   */
  @Throws(IOException::class)
  fun copyFilesTo(samplePack: SamplePack, destination: File, extension: String): List<File> {
    val file = File(getPackDirectory(samplePack))
    val files = file.listFiles()
    if (files == null) {
      reportMissingDirectory(samplePack, file)
      return emptyList()
    }
    for (packFile in files.filter { it.path.endsWith(extension) }) {
      val copy = File(destination, packFile.name)
      if (copy.isDirectory) continue
      packFile.copyTo(copy, overwrite = true)
    }
    return files.toList()
  }

  abstract fun getPackDirectory(samplePack: SamplePack): String

  /**
   * Looks for an entry whose full name equals fileName; use closes the stream whether or not one
   * is found.
   */
  @Throws(IOException::class)
  fun containsEntry(inputStream: InputStream, fileName: String): Boolean {
    val zipStream = ZipInputStream(inputStream)
    zipStream.use { zis ->
      var entry = zis.nextEntry
      while (entry != null) {
        if (entry.name == fileName) return true
        zis.closeEntry()
        entry = zis.nextEntry
      }
    }
    return false
  }

  val filesDirPath: String
    get() = context.filesDir.path + File.separator

  fun getZipPath(samplePack: SamplePack): String =
    filesDirPath + getZipFileName(samplePack)

  fun getZipFileName(samplePack: SamplePack): String =
    samplePack.getPackPrefix() + ".zip"

  @Throws(IOException::class)
  fun copyStreamToFile(from: InputStream, to: File) {
    to.outputStream().use { output ->
      from.copyTo(output, DEFAULT_BUFFER_SIZE)
    }
  }

  abstract fun shouldExtract(name: String, withPads: Boolean): Boolean

  private fun reportMissingDirectory(pack: SamplePack, file: File) {
    val message = "Try to copy files for pack ${pack.value} from a nonexistent " +
      "directory ${file.absolutePath}"
    val exception = RuntimeException(message)
    logError(exception, message)
  }

  fun openPackAsset(samplePack: SamplePack): InputStream? =
    openAsset(getPackZipPath(samplePack))

  private fun openAsset(name: String): InputStream? =
    try {
      context.assets.open(name)
    } catch (_: IOException) {
      null
    }

  fun unzipStream(inputStream: InputStream, unzipPath: String, withPads: Boolean) {
    val zipStream = ZipInputStream(inputStream)
    zipStream.use { zis ->
      var entry = zis.nextEntry
      while (entry != null) {
        if (!isSkippedEntry(entry)) {
          val targetFile = File(unzipPath, entry.name)
          // A missing target reports length 0, so an entry is written only if its file is absent
          // and its recorded size is not 0.
          if (!targetFile.exists() && targetFile.length() != entry.size) {
            if (shouldExtract(entry.name, withPads)) {
              extractToFile(zis, targetFile)
            }
          }
        }
        zis.closeEntry()
        entry = zis.nextEntry
      }
    }
  }

  @Throws(IOException::class)
  fun extractToFile(inputStream: InputStream, destFile: File) {
    destFile.parentFile?.mkdirs()
    copyStreamToFile(inputStream, destFile)
  }

  companion object {

    /**
     * Grid 16 packs have no prefix. For example, a GRID_24 pack with value house yields 24_house,
     * so its zip is named 24_house.zip.
     */
    fun SamplePack.getPackPrefix(): String {
      val samplePackSize = when (padsSize) {
        PadsSize.GRID_16 -> ""
        PadsSize.GRID_24 -> "24_"
        PadsSize.GRID_32 -> "32_"
      }
      return samplePackSize + value
    }

    fun getPackZipPath(samplePack: SamplePack): String =
      "packs" + File.separator + samplePack.getPackPrefix() + ".zip"
  }
}
