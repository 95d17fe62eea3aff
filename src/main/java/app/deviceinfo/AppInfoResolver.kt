/*
 * Declares app version data, days since first launch, and methods that persist the first launch
 * time and version name.
 */
package app.deviceinfo

interface AppInfoResolver {

    val versionName: String
    val versionCode: Int
    val storedVersionName: String

    val daysSinceFirstLaunch: Int

    fun recordFirstLaunchTime()

    fun storeVersionName()

}
