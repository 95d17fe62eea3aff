/*
 * Shows promo content in a JavaScript-enabled web view, with a close button. The content comes
 * from a URL or an inline HTML string passed as intent extras. onCreate inflates the layout, loads
 * the content, then wires the close button. The close button finishes the activity with RESULT_OK
 * and a result extra.
 */
package com.dradario.custompromos.promos.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.sdk.promos.R;
import com.sdk.promos.presentation.base.BasePromoActivity;

public class WebGraphicsActivity extends BasePromoActivity {

    /**
     * Keys use the canonical name, e.g.
     * com.dradario.custompromos.promos.activities.WebGraphicsActivity.Url, unlike the simple-name
     * keys in GraphicsActivity.
     */
    public static final String URL_EXTRA = WebGraphicsActivity.class.getCanonicalName() + ".Url";

    public static final String HTML_EXTRA = WebGraphicsActivity.class.getCanonicalName() + ".Html";

    public WebView contentWebView;
    public ImageView closeButton;

    public static void loadHtml(WebView webView, String html) {
        // With a null base URL, relative links in the HTML have no page to resolve against.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    public static void finishFromActivity(WebGraphicsActivity webGraphicsActivity, boolean isSuccess) {
        webGraphicsActivity.finishWithResult(isSuccess);
    }

    /**
     * extras must be non-null. The URL wins, and the HTML is loaded only when no URL extra is
     * present.
     */
    public final void loadContent(Bundle extras) {
        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        contentWebView.getSettings().setJavaScriptEnabled(true);

        String url = extras.getString(URL_EXTRA);

        if (url != null) {
            contentWebView.loadUrl(url);
        } else {
            loadHtml(contentWebView, extras.getString(HTML_EXTRA));
        }
    }

    public final void finishWithResult(boolean isSuccess) {
        // The bundle is attached to the result intent, so the caller receives param_result
        // alongside RESULT_OK.
        Bundle conData = new Bundle();
        conData.putString("param_result", "Thanks Thanks");
        Intent intent = new Intent();
        intent.putExtras(conData);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_web_graphics);

        contentWebView = (WebView) findViewById(R.id.webView);
        closeButton = (ImageView) findViewById(R.id.buttonClose);

        loadContent(getIntent().getExtras());
        setCloseListener();
    }

    public final void setCloseListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close goes through the static helper with a success flag.
                WebGraphicsActivity.finishFromActivity(WebGraphicsActivity.this, true);
            }
        });
    }
}
