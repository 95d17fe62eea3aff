package app.config

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Build

private const val PREFS_NAME = "ConfigCacheVersioning"

class AppVersionTracker( private val app: Application ) {

    private val prefs: SharedPreferences =
        app.getSharedPreferences( PREFS_NAME, Context.MODE_PRIVATE )

    private val currentVersionCode: Long
        get() {
            val info = app.packageManager.getPackageInfo( app.packageName, 0 )
            // longVersionCode exists only from API 28; older devices fall back to the int
            // versionCode.
            return if (Build.VERSION.SDK_INT >= 28) {
                info.longVersionCode
            } else {
                info.versionCode.toLong()
            }
        }

    /**
     * Stores the current version code when it is newer than the stored one.
     *
     * @return true if the stored version was older or missing, false otherwise.
     */
    fun updateAppVersion(): Boolean =
        prefs.getLong("appVersion", -1L).let { previousVersion ->
            currentVersionCode.let { currentVersion ->
                if (currentVersion > previousVersion) {
                    // A missing key reads as -1, so a first run stores any non-negative code; a
                    // lower code after a downgrade is never written.
                    prefs.edit().putLong("appVersion", currentVersion).apply()
                    true
                } else false
            }
        }

}
