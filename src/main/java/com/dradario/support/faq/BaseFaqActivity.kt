/*
 * Shows a FAQ page in a WebView that is built at creation and set as the activity's content. The
 * page URL comes from the launching intent's "url" extra and is passed to a FaqLoader along with a
 * cache-file path. The loader's callback loads the local file it reports. On failure it loads the
 * cached copy or a bundled asset. onDestroy detaches that callback before cancelling the loader.
 */
package com.dradario.support.faq

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.dradario.support.SupportHelper
import com.dradario.support.analytics.AnalyticsTracker
import java.io.File

open class BaseFaqActivity : AppCompatActivity() {

    @JvmField
    var analytics: AnalyticsTracker? = null

    @JvmField
    var faqLoader: FaqLoader? = null

    /**
     * The page-finished hook and the bridge call this rather than reading the field, so an
     * override supplies their tracker.
     */
    open fun getAnalytics(): AnalyticsTracker? {
        return analytics
    }

    fun toFileUrl(path: String): String {
        return "file:///$path"
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    fun createWebView(): WebView {

        val webView = WebView(this)
        val faqUrl = intent.getStringExtra("url")
        webView.settings.javaScriptEnabled = true
        val faqFile = "${cacheDir.absolutePath}/faq.html"
        // The bridge gets the tracker as it is at this moment, so later changes to analytics do
        // not reach it.
        webView.addJavascriptInterface(JavascriptBridge(getAnalytics()), "Android")
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // This runs on every finished page, fallback pages included, and is skipped when
                // there is no tracker.
                getAnalytics()?.onFaqShown()
            }
        }
        webView.setDownloadListener { url, _, _, _, _ ->
            val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(i)
        }
        faqLoader = FaqLoader(object : FaqLoader.FaqLoadCallback {

            override fun onSuccess(path: String) {
                webView.loadUrl(toFileUrl(path))
            }

            // Falls back to the cached copy, then to the bundled default page
            override fun onFailure() {
                val faqFileFile = File(faqFile)
                if (faqFileFile.exists()) {
                    webView.loadUrl(toFileUrl(faqFile))
                } else {
                    webView.loadUrl("file:///android_asset/support_tools_default.htm")
                }
            }
        })
        faqLoader?.execute(faqUrl, faqFile)
        return webView
    }

    @SuppressLint("SetJavaScriptEnabled")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SupportHelper.setup(this)
        val webView = createWebView()
        setContentView(webView)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This drops the loader's reference to the callback object, which holds this WebView.
        faqLoader?.callback = null
        faqLoader?.cancel(true)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        SupportHelper.onFocusChanged(this, hasFocus)
    }
}
