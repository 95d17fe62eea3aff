package com.sdk.promos.presentation.links

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.sdk.common.links.PromoLink

/**
 * Opens a promo's link in the app that handles it (the store, or a browser).
 */
object LinkOpener {

    class Config

    @JvmStatic
    fun open(config: Config, activity: Activity, params: PromoLink.Params) {
        val url = params.url ?: return
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
