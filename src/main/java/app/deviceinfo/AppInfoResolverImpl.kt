/*
 * Reads the app's version from the package manager on every access, and keeps two one-time values
 * in preference holders: the first launch time and the earliest stored version name. Both store
 * methods write only while their holder is still null, so later calls keep the first value.
 */
package app.deviceinfo

import android.content.Context
import android.content.pm.PackageInfo
import app.prefs.PrefProperty
import java.util.concurrent.TimeUnit

internal class AppInfoResolverImpl(
    private val context: Context,
    private val initialAppVersionNameHolder: PrefProperty<String>,
    private val appResetTimeMillisHolder: PrefProperty<Long>,
) : AppInfoResolver {

    override val versionName: String
        get() {
            val packageInfo = packageInfo
            return packageInfo.versionName.orEmpty()
        }

    override val versionCode: Int
        get() {
            return packageInfo.versionCode
        }

    override val daysSinceFirstLaunch: Int
        get() {
            // With no recorded launch time this falls back to now, so the result is 0 until
            // recordFirstLaunchTime runs; 36 hours elapsed gives 1 day because toDays truncates.
            val millis = System.currentTimeMillis() - firstLaunchTimeMillis
            return TimeUnit.MILLISECONDS.toDays(millis).toInt()
        }

    override val storedVersionName: String
        get() {
            // Until storeVersionName has run, this returns the current version name.
            return initialAppVersionNameHolder.value ?: versionName
        }

    override fun recordFirstLaunchTime() {
        with(appResetTimeMillisHolder) {
            if (value == null) {
                value = System.currentTimeMillis()
            }
        }
    }

    override fun storeVersionName() {
        with(initialAppVersionNameHolder) {
            if (value == null) {
                value = versionName
            }
        }
    }

    val packageName: String
        get() = context.packageName

    private val packageInfo: PackageInfo
        get() = context.packageManager.getPackageInfo(packageName, 0)

    val firstLaunchTimeMillis: Long
        get() = appResetTimeMillisHolder.value ?: System.currentTimeMillis()

}
