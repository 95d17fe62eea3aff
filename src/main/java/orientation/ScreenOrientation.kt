package orientation

/**
 * The orientation promo screens are shown in; SENSOR follows the device.
 */
enum class ScreenOrientation {
    PORTRAIT,
    LANDSCAPE,
    SENSOR
}
