package com.dradario.support.faq

import android.webkit.JavascriptInterface
import com.dradario.support.analytics.AnalyticsTracker

/**
 * The FAQ page's "Android" object: the page reports its events through logEvent.
 */
class JavascriptBridge(private val analytics: AnalyticsTracker?) {

    @JavascriptInterface
    fun logEvent(name: String) {
        analytics?.onFaqEvent(name)
    }
}
