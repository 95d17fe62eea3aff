package app.attribution

import an.l_2
import an.w_2
import app.appsflyer.AppsFlyerConfigSource
import eo.c_2
import fq.t_2
import java.util.concurrent.TimeUnit
import onboarding.deeplinks.OnboardingType

class AttributionResultListener(appsFlyerDataProvider: AppsFlyerConfigSource) :
    t_2 {

    private val results: c_2<AttributionResult> = c_2.V()

    /**
     * The configured deferredDeepLinkTimeout value is passed to results.I as seconds.
     */
    val resultStream: l_2<String> = appsFlyerDataProvider.deferredDeepLinkTimeout
        .r { seconds ->
            results
                .I(seconds.toLong(), TimeUnit.SECONDS)
        }
        .q { result ->
            if (result.onboardingType == null) {
                // With no explicit type, a source listed in mediaSourcesToSkipOnboarding maps to
                // None, and any other source maps to Unknown.
                appsFlyerDataProvider.mediaSourcesToSkipOnboarding
                    .y {
                        if (result.mediaSource in it) {
                            OnboardingType.None.key
                        } else {
                            OnboardingType.Unknown.key
                        }
                    }
            } else {
                w_2.x(result.onboardingType)
            }
        }
        .y()

    /**
     * Closing and emitEmpty both complete results without a value.
     */
    override fun close() {
        results.onComplete()
    }

    /**
     * The message is wrapped so that results receives a Throwable.
     */
    fun emitError(errorMessage: String) {
        results.onError(RuntimeException(errorMessage))
    }

    fun emitEmpty() {
        results.onComplete()
    }

    fun emitResult(result: AttributionResult) {
        results.onSuccess(result)
    }
}
