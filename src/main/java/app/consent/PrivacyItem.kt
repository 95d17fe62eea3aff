/*
 * Title and URL pair; as a data class it compares by both values.
 */
package app.consent

data class PrivacyItem(val title: String, val url: String)
