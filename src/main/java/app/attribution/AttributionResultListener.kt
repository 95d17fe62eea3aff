/*
 * Turns one attribution outcome, pushed in by emitResult, emitError or emitEmpty, into a stream
 * that yields at most one onboarding type key. The first push settles the subject. resultStream
 * waits for it up to a configured number of seconds, and when no type was given it derives one
 * from the media source. Errors and timeouts both end the stream empty.
 */
package app.attribution

import io.reactivex.Maybe
import io.reactivex.Single
import app.appsflyer.AppsFlyerConfigSource
import io.reactivex.subjects.MaybeSubject
import org.kodein.di.bindings.ScopeCloseable
import java.util.concurrent.TimeUnit
import onboarding.deeplinks.OnboardingType

class AttributionResultListener(appsFlyerDataProvider: AppsFlyerConfigSource) :
    ScopeCloseable {

    private val results: MaybeSubject<AttributionResult> = MaybeSubject.create()

    val resultStream: Maybe<String> = appsFlyerDataProvider.getDeferredDeepLinkTimeout()
        .flatMapMaybe { seconds ->
            results
                .timeout(seconds.toLong(), TimeUnit.SECONDS)
        }
        .flatMapSingleElement { result ->
            if (result.onboardingType == null) {
                appsFlyerDataProvider.getMediaSourcesToSkipOnboarding()
                    .map {
                        if (result.mediaSource in it) {
                            OnboardingType.None.key
                        } else {
                            OnboardingType.Unknown.key
                        }
                    }
            } else {
                Single.just(result.onboardingType)
            }
        }
        .onErrorComplete()

    /**
     * Completing the subject lets a waiting resultStream finish empty instead of running until its
     * timeout.
     */
    override fun close() {
        results.onComplete()
    }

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
