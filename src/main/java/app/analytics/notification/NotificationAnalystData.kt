/*
 * Immutable record of a notification's text, picture and push id.
 */
package app.analytics.notification

data class NotificationAnalystData(
    val text: String,
    val picture: String,
    val pushId: String
) {
    override fun toString(): String = "AnalystData(text=$text, picture=$picture, pushId=$pushId)"
}
