/*
 * Either no orientation preference, or a fixed Activity orientation value written into consent
 * screen intents.
 */
package app.gdpr

sealed class ScreenOrientation {
    object DefaultScreenOrientation : ScreenOrientation()
    data class DefinedOrientation(val activityOrientation: Int) : ScreenOrientation()
}
