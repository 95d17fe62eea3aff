/*
 * Reads a context's primary locale and classifies Chinese locales. Because isEnabled always
 * returns true, locale takes the first entry of the configuration's locale list. Script matching
 * compares the locale's script case-insensitively, so zh-Hans-CN counts as simplified; the country
 * predicates apply only in the flag's other branch.
 */
package app.utils

import android.content.Context
import java.util.Locale

val Context.locale: Locale
    get() {
        return if (isEnabled()) {
            resources.configuration.locales[0]
        } else {
            resources.configuration.locale
        }
    }

fun Locale.isChinese(): Boolean {
    return language == Locale.CHINESE.language
}

fun Locale.isChineseSimplified(): Boolean {
    return matchesScript("Hans") { country -> country != Locale.TRADITIONAL_CHINESE.country }
}

fun Locale.isChineseTradition(): Boolean {
    return matchesScript("Hant") { country -> country == Locale.TRADITIONAL_CHINESE.country }
}

private fun Locale.matchesScript(requiredScript: String, additionalCountryPrediction: (String) -> Boolean): Boolean {
    return isChinese() && if (isEnabled()) {
        script.equals(requiredScript, ignoreCase = true)
    } else {
        additionalCountryPrediction(country)
    }
}

/**
 * The same helpers for callers that reach them through an object.
 */
object LocaleUtils {
    /**
     * JvmStatic lets Java callers reach these as static methods on LocaleUtils.
     */
    @JvmStatic
    fun getLocale(context: Context): Locale = context.locale

    @JvmStatic
    fun isChinese(locale: Locale): Boolean = locale.isChinese()
}
