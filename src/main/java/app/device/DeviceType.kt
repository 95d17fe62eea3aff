package app.device

/**
 * Form factor reported to the config service; a tablet has a smallest width of 600dp or more.
 */
enum class DeviceType {
    PHONE,
    TABLET
}
