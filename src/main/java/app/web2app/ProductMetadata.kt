/*
 * Gson-mapped metadata for one product: product, meta and info strings.
 */
package app.web2app

import com.google.gson.annotations.SerializedName

data class ProductMetadata(
    @SerializedName("product") val product: String,
    @SerializedName("meta") val meta: String,
    @SerializedName("info") val info: String
)
