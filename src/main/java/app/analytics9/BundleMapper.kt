/*
 * Contract turning an event name and optional string parameters into a nullable Bundle.
 */
package app.analytics9

import android.os.Bundle

internal interface BundleMapper {
    fun toBundle(event: String, params: Map<String, String>?): Bundle?
}
