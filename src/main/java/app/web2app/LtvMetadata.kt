/*
 * Gson-mapped metadata with top-level meta and info strings plus per-product entries.
 */
package app.web2app

import com.google.gson.annotations.SerializedName

data class LtvMetadata(
    @SerializedName("meta") val meta: String,
    @SerializedName("info") val info: String,
    @SerializedName("products") val products: List<ProductMetadata>,
)
