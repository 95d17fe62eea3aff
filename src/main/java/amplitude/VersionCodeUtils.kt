/*
 * Reads an app's version code as a Long on Android P and later, or from the older Int field before
 * that.
 */
package amplitude

import android.content.pm.PackageInfo
import android.os.Build

fun longOrIntVersionCode(info: PackageInfo): Number = info.versionCodeOf()

internal fun PackageInfo.versionCodeOf(): Number {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        longVersionCode
    } else {
        @Suppress("DEPRECATION")
        versionCode
    }
}
