/*
 * Gathers device, app and user details for a support mail and renders them as a plain-text body of
 * "Label: value" lines.
 */
package app.support

import java.util.Locale

data class SupportMailParams(val address: String,
                             val subject: String,
                             val deviceVendor: String,
                             val deviceModel: String,
                             val osVersion: String,
                             val versionCode: Int,
                             val versionName: String,
                             val proUser: Boolean,
                             val locale: Locale,
                             val advertisingId: String,
                             val uid: String,
                             val publicId: String,
                             val customParams: Map<String, String>
) {
    /**
     * The fixed diagnostics come first, in this order. For example, vendor V and model M give the
     * line "Device: V M".
     */
    private val infoPairs = listOf( "Device" to "$deviceVendor $deviceModel",
                                   "Android version" to osVersion,
                                   "App version" to versionName,
                                   "Bundle version" to versionCode.toString(),
                                   "PRO" to proUser.toString(),
                                   "Region" to locale.toString(),
                                   "Android advertising id" to advertisingId,
                                   "User UID" to uid,
                                   "Public id" to publicId)

    private val customPairs = customParams.map { Pair(it.key, it.value) }

    /**
     * Both lists must be declared above this line, because Kotlin initializes properties in
     * declaration order and they would still be null here otherwise. Custom entries follow the
     * fixed ones, so a custom key that equals a fixed label adds a second line instead of
     * replacing it.
     */
    val bodyText = (infoPairs + customPairs).joinToString( separator = "\n",
                                                           transform = { "${it.first}: ${it.second}" })
}
