package app.promos

internal enum class AppState {
    FOREGROUND,
    BACKGROUND
}
