/*
 * Serializable push payload whose type separates local notifications from server ones.
 */
package app.push2

import java.io.Serializable

data class NotificationData(
    val text: String,
    val picture: String,
    val pushId: String,
    val type: NotificationType,
    val flow: String
) : Serializable {

    /**
     * analyticsName gives each type a lowercase label such as "local".
     */
    enum class NotificationType(val analyticsName: String) {
        LOCAL("local"),
        SERVER("server")
    }

    companion object
}
