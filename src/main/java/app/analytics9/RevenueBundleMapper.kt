/*
 * Converts event parameters to a Bundle, rewriting the subscription monetization event into a
 * fixed USD currency and numeric value, and copying every other event's parameters as string
 * entries.
 */
package app.analytics9

import android.os.Bundle

internal class RevenueBundleMapper : BundleMapper {

    override fun toBundle(event: String, params: Map<String, String>?): Bundle? {

        if (params == null) return null

        return if (event == "subs_monetization_value") {
            // A missing or non-numeric af_revenue gives 0.0; for example "4.99" becomes 4.99 and
            // "abc" becomes 0.0.
            val value = params["af_revenue"]?.toDoubleOrNull() ?: 0.toDouble()
            Bundle().apply {
                putString("currency", "USD")
                putDouble("value", value)
            }
        } else {
            mapToBundle(params)
        }
    }

    private fun mapToBundle(params: Map<String, String>): Bundle {
        return Bundle().apply {
            params.forEach { (key, value) -> putString(key, value) }
        }
    }
}
