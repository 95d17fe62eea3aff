/*
 * The kinds of creative that CreativeData's type field can take.
 */
package app.creative

enum class CreativeType {
    NOTIFICATION_ALERT,
    SYSTEM_ALERT,
    IMAGE_BANNER,
    INAPP_HTML
}
