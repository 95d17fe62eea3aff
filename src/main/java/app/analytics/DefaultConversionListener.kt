/*
 * This AppsFlyer conversion listener has all its callbacks empty, and it is open so subclasses can
 * override only the ones they need.
 */
package app.analytics

import com.appsflyer.AppsFlyerConversionListener

open class DefaultConversionListener : AppsFlyerConversionListener {
    override fun onConversionDataSuccess(conversionData: Map<String, Any>?) {}
    override fun onConversionDataFail(errorMessage: String?) {}
    override fun onAppOpenAttribution(conversionData: Map<String, String>?) {}
    override fun onAttributionFailure(errorMessage: String?) {}
}
