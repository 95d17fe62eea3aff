package app.content.provider

import io.reactivex.Single

interface PromoUrlSource {
    /**
     * Both values come back wrapped in Single rather than as plain strings.
     */
    fun getUrl(): Single<String>

    fun getSegment(): Single<String>
}
