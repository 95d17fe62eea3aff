/*
 * Reports device details from Build constants and from the context's locale and configuration,
 * reading them fresh on each access. The device type comes from the constructor when one is given,
 * and otherwise from the smallest screen width.
 */
package app.deviceinfo

import android.content.Context
import android.os.Build
import app.utils.isChineseSimplified
import app.utils.locale as contextLocale
import app.device.DeviceType
import java.util.Locale

/**
 * Smallest width in dp at or above which a device counts as a tablet.
 */
private const val TABLET_SMALLEST_WIDTH_DP = 600

internal class DeviceInfoResolverImpl(
    private val context: Context,
    private val customDeviceType: DeviceType?,
) : DeviceInfoResolver {

    override val osVersion: String
        get() {
            return Build.VERSION.RELEASE
        }

    override val language: String
        get() {
            return localizedLanguage
        }

    override val country2: String
        get() {
            return locale.country
        }

    override val deviceModel: String
        get() {
            return Build.MODEL
        }

    override val deviceType: DeviceType
        get() {
            return customDeviceType ?: resolveDefaultDeviceType
        }

    private val resolveDefaultDeviceType: DeviceType
        get() {
            val smallestDpWidth = context.resources.configuration.smallestScreenWidthDp
            // The smallest width does not change with rotation, so the result is stable; 600 gives
            // TABLET and 411 gives PHONE.
            return if (smallestDpWidth >= TABLET_SMALLEST_WIDTH_DP) {
                DeviceType.TABLET
            } else {
                DeviceType.PHONE
            }
        }

    private val systemLocale: Locale
        get() {
            return context.contextLocale
        }

    val locale: Locale
        get() = systemLocale

    private val localizedLanguage: String
        get() {
            // A locale that isChineseSimplified accepts gets the suffix appended to its language,
            // for example zh becomes zh_hans; other locales return their bare language code.
            val locale = locale
            var language = locale.language
            // Simplified Chinese is marked with a script suffix
            if (locale.isChineseSimplified()) {
                language = language.plus("_hans")
            }
            return language
        }

}
