/*
 * Unpacks a zipped set of Pd files from a raw resource into a working directory and opens the main
 * patch from there. loadMainPatch first registers search paths. openPatch then wipes and recreates
 * the directory, extracts the archive into it, and passes the patch's absolute path to PdBase.
 * Each load therefore replaces whatever the directory held before.
 */
package app.puredata

import android.content.Context
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipInputStream
import org.puredata.core.PdBase

class PdPatchLoader(private val context: Context, private val workingSpace: File) {

    /**
     * Deleting first means extraction always starts in an empty directory; mkdir creates only the
     * last path level.
     */
    fun ensureWorkingDir(): File {
        workingSpace.deleteRecursively()
        if (!workingSpace.exists()) {
            workingSpace.mkdir()
        }
        return workingSpace
    }

    private fun resolvePatchPath(patchExtension: String): String {
        val patchDirectory = ensureWorkingDir()

        val inputStream = context.resources.openRawResource(PdResourceIds.pdFilesResId)
        unzip(inputStream, patchDirectory)

        // The name is resolved inside the extraction directory, for example loopmaker_android.pd
        // becomes that file directly under workingSpace; the file's existence is not checked.
        val file = File(patchDirectory, patchExtension)
        return file.absolutePath
    }

    private fun addSearchPaths() {
        // Registers the app files directory and the native library directory with Pd's search
        // path; an IOException is logged and reported rather than rethrown.
        try {
            PdBase.addToSearchPath(context.filesDir.absolutePath)
            PdBase.addToSearchPath(context.applicationInfo.nativeLibraryDir)
        } catch (e: IOException) {
            Log.e("PdPatchLoader", "unable to unpack extensions: $e")
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun openPatch(patchName: String): Int {
        // Returns PdBase's handle for the opened patch, which loadMainPatch discards.
        return PdBase.openPatch(resolvePatchPath(patchName))
    }

    @Throws(IOException::class, SecurityException::class)
    private fun unzip(zipFile: InputStream, targetDirectory: File) {
        val zis = ZipInputStream(BufferedInputStream(zipFile, 8192))
        zis.use {
            val buffer = ByteArray(8192)
            targetDirectory.mkdirs()

            // Canonical paths resolve dot-dot segments and symlinks, so the check below compares
            // real locations.
            val canonicalPath = targetDirectory.canonicalPath
            var ze = zis.nextEntry

            while (ze != null) {
                val file = File(targetDirectory, ze.name)
                val dir = if (ze.isDirectory) file else file.parentFile

                // An entry whose resolved target falls outside the target directory stops the
                // extraction with a SecurityException; files written before it remain.
                if (file.canonicalPath.startsWith(canonicalPath).not()) {
                    throw SecurityException(
                        "Zip Path Traversal Vulnerability: Zip entry ${ze.name} has ${file.canonicalPath} as its target path. But it should not be outside target dir $canonicalPath")
                }

                if (ze.isDirectory) {
                    file.mkdirs()
                } else {
                    // Parent directories are created here because an archive may list a file
                    // before its directory entry, or omit that entry.
                    dir?.mkdirs()
                    val fout = FileOutputStream(file)
                    val dest = BufferedOutputStream(fout, 8192)
                    dest.use {
                        // Copies the current entry until read returns -1 at its end; use closes
                        // only the output file, not the zip stream.
                        var count = zis.read(buffer, 0, 8192)
                        while (count > 0) {
                            dest.write(buffer, 0, count)
                            count =  zis.read(buffer, 0, 8192)
                        }
                    }
                }

                ze = zis.nextEntry
            }
        }
    }

    fun loadMainPatch() {
        // Search paths are added before the patch opens, so names the patch refers to can be
        // resolved.
        addSearchPaths()
        openPatch("loopmaker_android.pd")
    }

}
