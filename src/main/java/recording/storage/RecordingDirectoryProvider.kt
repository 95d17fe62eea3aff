/*
 * Finds a writable folder for recordings by trying up to three storage roots in order. For each
 * root it creates a "recordings" subfolder if needed and returns that folder's absolute path. Each
 * helper signals failure with an empty string, which sends getRecordingsPath on to the next root.
 * Failures to create a folder are recorded in Crashlytics as non-fatal, except for the first root.
 */
package recording.storage

import android.app.Application
import android.os.Environment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File

internal class RecordingDirectoryProvider(
    private val application: Application
) {
    // Tries the external media dir first, then the app's external music dir, then internal storage.
    fun getRecordingsPath(): String {
        // externalMediaDirs is deprecated, and its first entry is null when the array is empty.
        @Suppress("DEPRECATION")
        val androidPath = resolvePath(
            root = application.externalMediaDirs.firstOrNull(),
            reportFailure = false,
        )
        if (androidPath.isNotEmpty()) {
            return androidPath
        }

        val legacyPath = resolvePath(
            root = application.getExternalFilesDir(Environment.DIRECTORY_MUSIC),
            reportFailure = true,
        )
        if (legacyPath.isNotEmpty()) {
            return legacyPath
        }

        // This is the last fallback, so its result is returned even when it is empty.
        return buildRecordingsPath(
            root = application.filesDir.absolutePath,
            reportFailure = true,
        )
    }

    private fun resolvePath(
        root: File?,
        reportFailure: Boolean,
    ): String {
        // A null root, such as getExternalFilesDir returns when external storage is unavailable,
        // yields "" so the caller moves on.
        if (root == null) {
            return ""
        }

        return buildRecordingsPath(
            root = root.absolutePath,
            reportFailure = reportFailure,
        )
    }

    private fun buildRecordingsPath(
        root: String,
        reportFailure: Boolean,
    ): String {
        // A root of /data/x gives /data/x/recordings.
        val recordings = File(root, "recordings")
        return if (ensureDirectory(
                directory = recordings,
                reportFailure = reportFailure,
            )
        ) {
            recordings.absolutePath
        } else {
            ""
        }
    }

    private fun ensureDirectory(
        directory: File,
        reportFailure: Boolean,
    ): Boolean {
        // A path that already exists is accepted without calling mkdirs.
        if (directory.exists()) {
            return true
        }

        // mkdirs also creates any missing parent folders, and it returns false when it cannot
        // create the folder.
        val created = directory.mkdirs()
        if (!created && reportFailure) {
            reportDirectoryFailure(directory.absolutePath)
        }
        return created
    }

    private fun reportDirectoryFailure(path: String) {
        val error = IllegalStateException("Can not create $path for recordings")
        FirebaseCrashlytics.getInstance().recordException(error)
    }
}
