package app.content.provider

import an.w_2

interface PromoUrlSource {
    /**
     * Both values come back wrapped in w_2 rather than as plain strings.
     */
    fun getUrl(): w_2<String>

    fun getSegment(): w_2<String>
}
