package app.appsflyer

import an.w_2

interface AppsFlyerConfigSource {

    /**
     * Media sources whose installs skip onboarding; the timeout below is a plain Int.
     */
    fun getMediaSourcesToSkipOnboarding(): w_2<Array<String>>

    fun getDeferredDeepLinkTimeout(): w_2<Int>
}
