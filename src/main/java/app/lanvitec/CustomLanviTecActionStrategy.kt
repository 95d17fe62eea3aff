/*
 * Opens a promoted app from a cross promo. It prefers the custom opener when the promo url matches
 * a known app other than the current one, and otherwise opens the raw url. The promo is closed
 * after either path.
 */
package app.lanvitec

import lanvitec.LanviTecPlacement
import lanvitec.CustomLanviTecOpener
import android.app.Activity
import app.utils.openViewUri
import logging.Logger
import com.dradario.promo.lanvitec.LanviTecApp
import promo2.PromoAction

class CustomLanviTecActionStrategy(
    private val logger: Logger,
    private val customLanviTecOpener: CustomLanviTecOpener,
    private val promotedAppUrl: String
) : PromoAction {

    /**
     * Built once from the constructor url and reused by every show call.
     */
    private val placement = LanviTecPlacement.UrlPlacement(promotedAppUrl)

    override fun show(activity: Activity, closePromo: () -> Unit) {
        if (!tryOpenWithCustomOpener(customLanviTecOpener, activity.packageName, placement)) {
            logMessage("Can't open cross promo with custom opener. Falling back to regular url opening.")
            activity.openViewUri(promotedAppUrl)
        }

        // Reached after both the custom and the fallback path.
        closePromo()
    }

    fun logMessage(message: String) {
        logger.log("CustomLanviTecActionStrategy", message)
    }

    /**
     * @return @c true if we found the app and used custom opening for it, @c false otherwise
     */
    fun tryOpenWithCustomOpener(
        customOpener: CustomLanviTecOpener,
        currentAppPackageName: String,
        lanviTecPlacement: LanviTecPlacement
    ): Boolean {
        val currentApp = LanviTecApp.findApp(currentAppPackageName)

        // Find promoted app by any part of it's url that is equal to package name of the app
        val promotedApp = LanviTecApp.apps
            .firstOrNull { app -> isPackageUrl(lanviTecPlacement.url, app.packageName) }
            ?.takeIf { it.packageName != currentAppPackageName }

        // This is null when no app's package name appears in the url. It is also null when the
        // first matching app is the current app, because later matches are not tried.
        if (promotedApp != null) {
            customOpener.open(currentApp, promotedApp, lanviTecPlacement)
            return true
        }

        logMessage("Can't find promoted app for url: ${lanviTecPlacement.url}. Current app package: $currentAppPackageName")
        return false
    }

    @Suppress("MaxLineLength")
    fun isPackageUrl(
        url: String,
        packageName: String
    ): Boolean {
        val packagePartIndex = url.indexOf(packageName, ignoreCase = true)
        val companyNameFirstCharIndex = packagePartIndex + packageName.length
        val companyNameFirstChar = url.getOrNull(companyNameFirstCharIndex)
        // True only when the package name is found and the next character is not '.'. For example,
        // "com.a" does not match a url whose first occurrence continues as "com.a.b", while
        // "com.a.b" does.
        return packagePartIndex != -1 && (companyNameFirstChar == null || companyNameFirstChar != '.')
    }
}
