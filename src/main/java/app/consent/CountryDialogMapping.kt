/*
 * Maps the country of the device's default locale to a consent dialog config. The configForLocale
 * getter reads Locale.getDefault() on every access, so a locale change takes effect on the next
 * call. A country missing from the table, or a locale with no country, falls back to NONE with age
 * 0. For example, a de_DE locale gives country DE and so GDPR with minimum age 16, while US gives
 * CCPA with age 0.
 */
package app.consent

import java.util.Locale

internal object CountryDialogMapping {

    /**
     * Keys are uppercase two-letter ISO 3166 codes, the form Locale.country returns, so a
     * lowercase key would never match.
     */
    private val countryConfigs: Map<String, ConsentDialogConfig>

    val configForLocale get() = countryConfigs[Locale.getDefault().country] ?: ConsentDialogConfig(DialogType.NONE, 0)

    init {
        // This runs once, when the object is first used; mapOf builds a read-only map, and a
        // repeated key would keep only its last value.
        countryConfigs = mapOf(

            "AT" to ConsentDialogConfig(DialogType.GDPR, 14), // Austria
            "BE" to ConsentDialogConfig(DialogType.GDPR, 13), // Belgium
            "BG" to ConsentDialogConfig(DialogType.GDPR, 14), // Bulgaria
            "HR" to ConsentDialogConfig(DialogType.GDPR, 16), // Croatia
            "CY" to ConsentDialogConfig(DialogType.GDPR, 14), // Cyprus
            "CZ" to ConsentDialogConfig(DialogType.GDPR, 15), // Czechia
            "DK" to ConsentDialogConfig(DialogType.GDPR, 13), // Denmark
            "EE" to ConsentDialogConfig(DialogType.GDPR, 13), // Estonia
            "FR" to ConsentDialogConfig(DialogType.GDPR, 15), // France
            "DE" to ConsentDialogConfig(DialogType.GDPR, 16), // Germany
            "GR" to ConsentDialogConfig(DialogType.GDPR, 15), // Greece
            "HU" to ConsentDialogConfig(DialogType.GDPR, 16), // Hungary
            "IS" to ConsentDialogConfig(DialogType.GDPR, 13), // Iceland
            "IE" to ConsentDialogConfig(DialogType.GDPR, 16), // Ireland
            "IT" to ConsentDialogConfig(DialogType.GDPR, 14), // Italy
            "LV" to ConsentDialogConfig(DialogType.GDPR, 13), // Latvia
            "LI" to ConsentDialogConfig(DialogType.GDPR, 16), // Liechtenstein
            "LT" to ConsentDialogConfig(DialogType.GDPR, 16), // Lithuania
            "LU" to ConsentDialogConfig(DialogType.GDPR, 16), // Luxembourg
            "MT" to ConsentDialogConfig(DialogType.GDPR, 16), // Malta
            "NO" to ConsentDialogConfig(DialogType.GDPR, 13), // Norway
            "PL" to ConsentDialogConfig(DialogType.GDPR, 13), // Poland
            "PT" to ConsentDialogConfig(DialogType.GDPR, 13), // Portugal
            "RO" to ConsentDialogConfig(DialogType.GDPR, 16), // Romania
            "SK" to ConsentDialogConfig(DialogType.GDPR, 16), // Slovakia
            "SI" to ConsentDialogConfig(DialogType.GDPR, 15), // Slovenia
            "ES" to ConsentDialogConfig(DialogType.GDPR, 13), // Spain
            "SE" to ConsentDialogConfig(DialogType.GDPR, 13), // Sweden
            "CH" to ConsentDialogConfig(DialogType.GDPR, 16), // Switzerland
            "NL" to ConsentDialogConfig(DialogType.GDPR, 16), // The Netherlands
            "GB" to ConsentDialogConfig(DialogType.GDPR, 13), // United Kingdom

            "US" to ConsentDialogConfig(DialogType.CCPA, 0) // United States Of America
        )
    }
}
