package app.web2app

/**
 * Passed to Web2AppLauncher.getRevenues to build a revenue map.
 */
data class LtvMetadata(
    @oj.c_2("meta") val meta: String,
    @oj.c_2("info") val info: String,
    @oj.c_2("products") val products: List<ProductMetadata>,
)
