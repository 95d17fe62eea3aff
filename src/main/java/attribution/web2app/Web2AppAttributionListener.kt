/*
 * Wraps a conversion listener so that each of its four callbacks is first logged and then passed
 * on, with the same arguments, to the wrapped listener. The debug flag is the only state. It is
 * read at each callback, so changing it takes effect from the next callback on.
 */
package attribution.web2app

import android.content.Context
import android.util.Log
import com.appsflyer.AppsFlyerConversionListener

/**
 * The conversion listener AppsFlyer is given: passes every callback on to [listener], logging it
 * while debug is enabled.
 */
class Web2AppAttributionListener(
    context: Context,
    private val listener: AppsFlyerConversionListener
) : AppsFlyerConversionListener {

    /**
     * Starts off, so nothing is logged until setDebugEnabled(true) is called.
     */
    private var debugEnabled = false

    fun setDebugEnabled(enabled: Boolean) {
        debugEnabled = enabled
    }

    override fun onConversionDataSuccess(conversionData: Map<String, Any>?) {
        log("conversion data: $conversionData")
        listener.onConversionDataSuccess(conversionData)
    }

    override fun onConversionDataFail(errorMessage: String?) {
        log("conversion data failed: $errorMessage")
        listener.onConversionDataFail(errorMessage)
    }

    override fun onAppOpenAttribution(conversionData: Map<String, String>?) {
        log("app open attribution: $conversionData")
        listener.onAppOpenAttribution(conversionData)
    }

    override fun onAttributionFailure(errorMessage: String?) {
        log("attribution failed: $errorMessage")
        listener.onAttributionFailure(errorMessage)
    }

    /**
     * Logs under the tag Web2AppAttribution; a null argument shows in the message as the text
     * null.
     */
    private fun log(message: String) {
        if (debugEnabled) Log.d("Web2AppAttribution", message)
    }
}
