/*
 * Groups two PrivacyItem lists, advtLinks and analyticsLinks; equality compares both lists.
 */
package app.consent

data class PrivacyParams(
    val advtLinks: List<PrivacyItem>,
    val analyticsLinks: List<PrivacyItem>
)
