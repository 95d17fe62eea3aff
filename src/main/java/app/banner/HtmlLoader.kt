/*
 * Contract for loading HTML by url with success or error callbacks, plus a per-url clear.
 */
package app.banner

interface HtmlLoader {
    interface HtmlLoadCallbacks {
        fun onHtmlLoaded(htmlSourceString: String)
        fun onError(e: Throwable)
    }

    fun load(url: String, callbacks: HtmlLoadCallbacks)
    fun clear(url: String)
}
