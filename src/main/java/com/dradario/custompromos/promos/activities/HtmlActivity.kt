/*
 * Sets up the close button and a web view client, then, once the first dependencies arrive, asks
 * their request factory for the page source and shows it in the web view. The page is fetched by
 * the loader rather than by the web view, so a failed fetch reaches onError and ends the screen.
 * The subscription is disposed in onDestroy.
 */
package com.dradario.custompromos.promos.activities

import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import app.banner.HtmlLoader
import io.reactivex.disposables.CompositeDisposable
import promo.activity.BannerActivityBase

/**
 * Shows an HTML promo's page. A link followed in the page is the promo's click, the close button
 * closes it, and a page that doesn't load fails it.
 */
class HtmlActivity : BannerActivityBase() {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promo_html)
        val webView = findViewById<WebView>(R.id.promoHtmlWebView)!!
        val url = intent.getStringExtra("htmlUrl").orEmpty()
        findViewById<ImageView>(R.id.promoHtmlClose)!!.setOnClickListener { finishCancelled() }
        // Every navigation the page starts, whatever its link, ends the screen as a click, and
        // returning true keeps the web view from opening the link.
        webView.webViewClient = object : android.webkit.WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, link: String): Boolean {
                finishWithActionA()
                return true
            }
        }
        // firstElement takes a single dependencies value, so the page is requested once per
        // onCreate.
        disposables.add(dependencies.firstElement().subscribe { deps ->
            deps.requestFactory.load(url, object : HtmlLoader.HtmlLoadCallbacks {
                override fun onHtmlLoaded(htmlSourceString: String) {
                    // Passing the page url as the base URL lets relative links and resources in
                    // the source resolve against it.
                    webView.loadDataWithBaseURL(url, htmlSourceString, "text/html", "UTF-8", null)
                }

                override fun onError(e: Throwable) {
                    finishWithActionB()
                }
            })
        })
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}
