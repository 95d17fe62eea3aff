/*
 * Static checks that DeepLinkHandler applies to a dynamic link URI before acting on it.
 */
package deeplink

import android.net.Uri

class LinkValidator {
    companion object {
        fun isUnlockLink(link: Uri?): Boolean {
            if (link == null) return false
            val isPro = link.authority == "promo.example"
            val isUnlock = link.encodedPath == "/unlockpro"
            // All three must hold: an exact authority match, an exact encoded-path match, and a
            // duration parameter that parses as a Long, so ?duration=abc fails.
            return isPro && isUnlock && hasDuration(link)
        }

        fun isMissingParts(link: Uri?): Boolean {
            if (link == null) return true
            return link.authority == null || link.encodedPath == null
        }

        private fun hasDuration(link: Uri?): Boolean {
            if (link == null) return false
            return link.getQueryParameter("duration")?.toLongOrNull() != null
        }
    }
}
