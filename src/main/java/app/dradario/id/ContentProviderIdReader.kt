/*
 * Collects shared ids from installed packages. It scans each package's declared content providers
 * and queries those whose authority contains a fixed marker. The returned rows are joined in scan
 * order, duplicates included. A provider that throws or returns no cursor adds nothing.
 */
package app.dradario.id

import android.annotation.SuppressLint
import android.app.Application
import android.content.ContentResolver
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.net.Uri

internal class ContentProviderIdReader(private val application: Application) {

    @SuppressLint("QueryPermissionsNeeded")
    fun readAllStoredIds(): List<SharedId> {
        // GET_PROVIDERS fills each PackageInfo's providers array; which packages are listed
        // depends on the platform's package visibility rules.
        val processes: List<PackageInfo> = application.packageManager
            .getInstalledPackages(PackageManager.GET_PROVIDERS)
        val ids = mutableListOf<SharedId>()

        for (process in processes) {
            // A null provider array and a null authority both reduce to an empty list.
            val providerPackages: List<String> = process.providers
                ?.mapNotNull(ProviderInfo::authority)
                ?: emptyList()

            for (providerPackage in providerPackages) {
                // Substring match, so any authority that merely contains the marker is queried.
                val providerIds: List<SharedId> = if (providerPackage.contains("com.dradario.id.provider")) {
                    readIdsFromProvider(providerPackage)
                } else {
                    emptyList()
                }

                ids.addAll(providerIds)
            }
        }

        return ids
    }

    private fun readIdsFromProvider(packageName: String): List<SharedId> = runCatching {
        val uri = Uri.Builder()
            .authority(packageName)
            .scheme(ContentResolver.SCHEME_CONTENT)
            .build()
        val projection = arrayOf("g_uuid", "g_time_created")

        application.contentResolver
            .query(uri, projection, null, null, null)
            ?.use { cursor ->
                val ids = mutableListOf<SharedId>()

                val uuidColumnIndex = cursor.getColumnIndex("g_uuid")
                val timeColumnIndex = cursor.getColumnIndex("g_time_created")

                while (cursor.moveToNext()) {
                    val uuid = cursor.getString(uuidColumnIndex)
                    val timeCreated = cursor.getLong(timeColumnIndex)

                    ids += SharedId(
                        uuid = uuid,
                        timeCreatedInMillis = timeCreated,
                    )
                }

                ids
            }
            .orEmpty()
    }.getOrElse {
        emptyList()
    }
}
