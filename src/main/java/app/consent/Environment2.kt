package app.consent

/**
 * baseUrl is requested exactly as given, with no path appended.
 */
enum class Environment2(private val url: String) {
    PROD("https://gdpr.vendor.example"), DEV("https://gdpr.vendor-dev.example");

    /** The "consent.url" setting, read at each request, points production at another server. */
    val baseUrl: String get() = if (this == PROD) System.getProperty("consent.url") ?: url else url
}
