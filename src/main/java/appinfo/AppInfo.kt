package appinfo

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/**
 * App and device facts for the support e-mail. Each read tolerates a missing context (the caller
 * holds it weakly) and gives an empty value or 0 then. The advertising id blocks, so call it off the
 * main thread.
 */
object AppInfo {

    fun getDefaultSubject(context: Context?): String {
        val appName = context?.applicationInfo?.loadLabel(context.packageManager)?.toString() ?: return ""
        return "$appName support"
    }

    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context?): Int =
        context?.let { it.packageManager.getPackageInfo(it.packageName, 0).versionCode } ?: 0

    fun getVersionName(context: Context?): String =
        context?.let { it.packageManager.getPackageInfo(it.packageName, 0).versionName }.orEmpty()

    fun getAdvertisingId(context: Context?): String {
        if (context == null) return ""
        return try {
            AdvertisingIdClient.getAdvertisingIdInfo(context).id.orEmpty()
        } catch (e: Exception) {
            ""
        }
    }
}
