/*
 * Base for config loaders: subclasses supply the URL, the timeout, the default and cached configs,
 * and the fetch itself. loadConfig hands the URL and timeout to that fetch.
 */
package app.melrotec

import com.dradario.custompromos.ConfigResponse

abstract class ConfigLoader {

    abstract val defaultConfig: ConfigResponse
    abstract val cachedConfig: ConfigResponse
    abstract val url: String
    abstract val timeoutSec: Long

    /**
     * Null until setAppInfo is called.
     */
    var appId: String? = null
    var appVersion: String? = null

    fun setAppInfo(id: String, version: String) {
        appId = id
        appVersion = version
    }

    fun loadConfig(listener: ConfigLoadListener) {
        fetchConfig(url, timeoutSec, listener)
    }

    abstract fun fetchConfig(
        url: String,
        loadTimeoutSec: Long,
        listener: ConfigLoadListener
    )

}
