package app.web2app

/**
 * data is nullable, so callers check it as well as status.
 */
internal data class MetadataResponse(
    @oj.c_2("status") val status: Boolean,
    @oj.c_2("data") val data: LtvMetadata?
)
