/*
 * Carries the page through two intent extras. newIntent stores the title, url and consent
 * orientation. onCreate reads them back, applies the orientation, and loads the url into a web
 * view created in code.
 */
package com.dradario.gdpr.android

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import app.gdpr.ScreenOrientation
import app.gdpr.putConsentScreenOrientation
import app.gdpr.setConsentScreenOrientation

/**
 * Shows a legal page (privacy policy, terms, a partner's page) in a web view.
 */
class WebActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setConsentScreenOrientation()
        // An intent without the title extra leaves the title empty.
        title = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        val webView = WebView(this)
        // A plain WebViewClient keeps followed links inside this web view instead of handing them
        // to another app.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        webView.loadUrl(intent.getStringExtra(EXTRA_URL).orEmpty())
    }

    companion object {
        private const val EXTRA_TITLE = "extra_title"
        private const val EXTRA_URL = "extra_url"

        fun newIntent(context: Context, title: String, url: String, screenOrientation: ScreenOrientation): Intent =
            Intent(context, WebActivity::class.java)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_URL, url)
                .putConsentScreenOrientation(screenOrientation)
    }
}
