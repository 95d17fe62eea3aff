/*
 * Turns conversion callbacks into signals on the AttributionResultListener and logs non-organic
 * installs to analytics. A failure becomes an error, a null map or an organic first launch becomes
 * empty, and a non-organic first launch becomes a result.
 */
package app.attribution

import app.analytics.DefaultConversionListener

class ConversionDataListener(
    private val resultListener: AttributionResultListener,
    private val analytics: AttributionAnalytics
) : DefaultConversionListener() {

    override fun onConversionDataFail(errorMessage: String?) {
        resultListener.emitError(errorMessage ?: "Unknown error")
    }

    override fun onConversionDataSuccess(conversionData: Map<String, Any>?) {
        if (conversionData != null) {
            // A missing or non-Boolean flag counts as not a first launch, and then nothing is
            // emitted, so a waiting resultStream is left to its timeout or close.
            val isFirstLaunch = conversionData["is_first_launch"] as? Boolean == true
            // A missing or non-String status also counts as non-organic.
            val noOrganic = conversionData["af_status"] as? String != "Organic"

            if (isFirstLaunch) {
                if (noOrganic) {
                    val mediaSource = conversionData["media_source"] as? String
                    val campaign = conversionData["campaign"] as? String
                    // The event needs both values, but the result below is sent even when either
                    // one is null.
                    if (mediaSource != null && campaign != null) {
                        analytics.logConversion(mediaSource, campaign)
                    }

                    resultListener.emitResult(
                        AttributionResult(
                            onboardingType = conversionData["onboarding_type"] as? String,
                            mediaSource = mediaSource
                        )
                    )
                } else {
                    resultListener.emitEmpty()
                }
            }
        } else {
            resultListener.emitEmpty()
        }
    }

    override fun onAppOpenAttribution(conversionData: Map<String, String>?) {
    }

    override fun onAttributionFailure(errorMessage: String?) {
    }
}
