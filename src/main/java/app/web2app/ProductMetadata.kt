package app.web2app

/**
 * The per-product counterpart of the meta and info in LtvMetadata.
 */
data class ProductMetadata(
    @oj.c_2("product") val product: String,
    @oj.c_2("meta") val meta: String,
    @oj.c_2("info") val info: String
)
