/*
 * The two states an app can be in: foreground or background.
 */
package app.promos

enum class AppState {
    FOREGROUND,
    BACKGROUND
}
