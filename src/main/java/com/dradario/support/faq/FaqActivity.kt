package com.dradario.support.faq

import android.content.Context
import android.content.Intent

/**
 * The app's FAQ screen: the page at the given url, or the last or bundled copy offline.
 */
class FaqActivity : BaseFaqActivity() {

    companion object {
        fun newIntent(context: Context, url: String?): Intent =
            Intent(context, FaqActivity::class.java).putExtra("url", url)
    }
}
