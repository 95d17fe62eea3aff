/*
 * Gson-mapped response holding a status flag and metadata that may be absent.
 */
package app.web2app

import com.google.gson.annotations.SerializedName

internal data class MetadataResponse(
    @SerializedName("status") val status: Boolean,
    @SerializedName("data") val data: LtvMetadata?
)
