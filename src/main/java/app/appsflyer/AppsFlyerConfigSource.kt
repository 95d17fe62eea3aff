/*
 * Contract for two AppsFlyer settings, each delivered once as a Single.
 */
package app.appsflyer

import io.reactivex.Single

interface AppsFlyerConfigSource {

    fun getMediaSourcesToSkipOnboarding(): Single<Array<String>>

    fun getDeferredDeepLinkTimeout(): Single<Int>
}
