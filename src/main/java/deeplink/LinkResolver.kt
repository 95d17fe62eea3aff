package deeplink

import android.content.Intent
import pi.b_2

class LinkResolver {

    companion object {
        fun resolveLink(intent: Intent, data: b_2): String {
            intent.data?.let { return it.toString() }
            return extractLinkId(data)
        }

        private fun extractLinkId(data: b_2): String {
            return data.a()
                ?.getBundle("scionData")
                ?.getBundle("dynamic_link_first_open")
                ?.getString("dynamic_link_link_id")
                ?: ""
        }
    }
}
