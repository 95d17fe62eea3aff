/*
 * Picks an identifier for a dynamic link. It uses the intent's data URI as a string when there is
 * one. Otherwise it takes the link id nested in the extension bundles, or an empty string if any
 * bundle level is missing.
 */
package deeplink

import android.content.Intent
import com.google.firebase.dynamiclinks.PendingDynamicLinkData

class LinkResolver {

    companion object {
        fun resolveLink(intent: Intent, data: PendingDynamicLinkData): String {
            intent.data?.let { return it.toString() }
            return extractLinkId(data)
        }

        private fun extractLinkId(data: PendingDynamicLinkData): String {
            return data.extensions
                ?.getBundle("scionData")
                ?.getBundle("dynamic_link_first_open")
                ?.getString("dynamic_link_link_id")
                ?: ""
        }
    }
}
