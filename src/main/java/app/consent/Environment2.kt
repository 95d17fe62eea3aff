package app.consent

/**
 * baseUrl is requested exactly as given, with no path appended.
 */
enum class Environment2(val baseUrl: String) {
    PROD("https://gdpr.vendor.example"), DEV("https://gdpr.vendor-dev.example")
}
