/*
 * Fetches the app config from a remote URL and falls back to a cached copy or a bundled asset.
 * fetchConfig first checks the network. It then builds a POST request on the io scheduler, runs it
 * through RemoteLoader with a new client, maps the HTTP result to a ConfigResponse and hands it to
 * the listener on the main thread. No network, a chain error or an error-flagged remote response
 * all lead to deliverCachedOrDefault. That method reads the cache under the asset path and
 * otherwise parses the asset. The event tracker is told when each download starts and when it
 * completes.
 */
package app.config.loader

import android.annotation.SuppressLint
import android.content.Context
import io.reactivex.ObservableSource
import io.reactivex.Single
import app.banner.ConfigCache
import app.deviceinfo.DeviceInfoResolver
import analytics7.ConfigEventTracker
import app.melrotec.ConfigLoadListener
import app.melrotec.ConfigLoader
import app.melrotec.ConfigRequestFactory
import app.melrotec.ConfigUtils
import remote.LoaderResult
import remote.RemoteLoader
import etag.EtagCache
import logging.Logger
import com.dradario.custompromos.ConfigResponse
import mainthread.MainSchedulerProvider
import schedulers.Schedulers
import functions.Consumer
import functions.Function
import okhttp3.Request
import kotlinx.serialization.json.Json as JsonParser
import java.io.IOException
import java.net.HttpURLConnection
import java.util.concurrent.Callable

internal class OkHttpConfigLoader(private val context: Context,
                                  private val jsonParser: JsonParser,
                                  private val deviceInfoResolver: DeviceInfoResolver,
                                  private val configAssetFilePath: String,
                                  private val loadTimeoutSec: Long,
                                  private val cache: ConfigCache,
                                  private val etagStore: EtagCache,
                                  private val logger: Logger,
                                  override val url: String,
                                  private val configRequestDataProvider: ConfigRequestFactory,
                                  private val configAnalyticsSender: ConfigEventTracker) : ConfigLoader() {

    /**
     * A cached entry is used only if it exists and has no error, and it is re-tagged with source
     * CACHE. Otherwise the bundled asset is parsed, so callers still check hasError.
     */
    override val cachedConfig: ConfigResponse get() = with(cache.get(configAssetFilePath, ConfigResponse::class.java)) {
        if (this != null && !hasError()) {
            logMessage("Getting config from cache")
            copyWithSource(ConfigResponse.Source.CACHE)
        } else {
            logMessage("Cached config not found, getting default config")
            defaultConfig
        }
    }
    /**
     * The asset is read on every access. An IOException gives takeDefault an empty string instead
     * of propagating.
     */
    override val defaultConfig: ConfigResponse get() = try {
        val stream = context.assets.open(configAssetFilePath)
        ConfigResponse.takeDefault(ConfigUtils.readText(stream))
    } catch (e: IOException) {
        ConfigResponse.takeDefault("")
    }

    override val timeoutSec: Long get() = loadTimeoutSec

    @SuppressLint("CheckResult")
    override fun fetchConfig(url: String, timeoutSec: Long, listener: ConfigLoadListener) {
        // Completion is logged later: with a reason text when there is no network or the chain
        // fails, and with null when a response arrives.
        configAnalyticsSender.logDownloadStarted()
        if (!ConfigUtils.isNetworkAvailable(context)) {
            logMessage("No network connection. Trying to use cached or default config response")
            deliverCachedOrDefault(listener)
            configAnalyticsSender.logDownloadCompleted("network is not available")
            return
        }
        // Creating the request inside the Single means the body and ETag lookup run on the io
        // scheduler, not on the caller's thread.
        Single.fromCallable(object : Callable<Request> {
            override fun call(): Request = createRequest()
        })
            .flatMapObservable(object : Function<Request, ObservableSource<out LoaderResult>> {
                // The timeout parameter is used here, not loadTimeoutSec.
                override fun apply(it: Request): ObservableSource<out LoaderResult> =
                    RemoteLoader.load(it, createClient(buildUserAgent(), timeoutSec))
            })
            .map(ResultToConfigMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(MainSchedulerProvider.mainThread())
            .subscribe(object : Consumer<ConfigResponse> {
                override fun accept(response: ConfigResponse) {
                    // This logs success even when deliverRemote then falls back because the
                    // response carries an error.
                    configAnalyticsSender.logDownloadCompleted(null)
                    deliverRemote(response, listener)
                }
            }, object : Consumer<Throwable> {
                // This receives any error from the chain, including the non-2xx exception thrown
                // by ResultToConfigMapper.
                override fun accept(e: Throwable) {
                    logError(e)
                    configAnalyticsSender.logDownloadCompleted("errorMessage: ${e.message}")
                    deliverCachedOrDefault(listener)
                }
            })
    }

    /**
     * A fresh entity is built for each request. Logging $requestBody serializes it once, and
     * sending serializes it again.
     */
    private fun createRequest(): Request {
        val requestBody = ConfigRequestBody(jsonParser, configRequestDataProvider.createRequestEntity())
        return with(
            Request.Builder()
                .url(url)
                .post(requestBody)
        ) {
            logMessage("Making POST request to $url")
            logMessage("With request body: $requestBody")

            var lang = deviceInfoResolver.language
            // ETags are keyed by device language, so If-None-Match is sent only when an ETag
            // exists for the current language.
            if (etagStore.hasEtag(lang)) {
                val etag = etagStore.getEtag(lang)
                logMessage("added ETag to request : $etag")
                addHeader("If-None-Match", etag)
            }

            build()
        }
    }

    private fun buildUserAgent(): String =
        with(StringBuilder()) {
            // A missing http.agent property leaves an empty prefix, so the agent string then
            // starts with "/".
            append(System.getProperty("http.agent") ?: "")
            append("/")
            append(appId)
            append("/")
            append(appVersion)
            toString()
        }

    private object ResultToConfigMapper : Function<LoaderResult, ConfigResponse> {
        override fun apply(loaderResult: LoaderResult): ConfigResponse {
            val code = loaderResult.code
            // Only codes 200 through 299 pass. For example, a 304 reply to If-None-Match fails
            // because 299 < 304, so it throws, and the error consumer serves the cached or default
            // config.
            if (HttpURLConnection.HTTP_OK > code || 299 < code) {
                throw IllegalStateException("Failed to load remote config. Error code: ${loaderResult.code}")
            }
            return ConfigResponse.fromRemote(loaderResult.body, loaderResult.etag)
        }
    }

    private fun logError(message: Throwable) {
        logger.error(TAG, message)
    }

    private fun logMessage(message: String) {
        logger.log(TAG, message)
    }

    /**
     * This is the shared fallback for every non-remote path. The listener is told of failure only
     * when the cached or default response itself has an error.
     */
    private fun deliverCachedOrDefault(listener: ConfigLoadListener) {
        val response = cachedConfig
        if (response.hasError()) {
            logMessage("Cached or default config has error")
            listener.onConfigLoadFailed()
        } else {
            logMessage("Cached or default config received. Json: ${response.getJson()}")
            listener.onConfigLoaded(response)
        }
    }

    /**
     * An error-flagged remote response is never delivered; the cache or asset is used instead.
     */
    private fun deliverRemote(remoteResponse: ConfigResponse, listener: ConfigLoadListener) {
        if (remoteResponse.hasError()) {
            logMessage("Remote config has error. Trying to use cached or default config.")
            deliverCachedOrDefault(listener)
        } else {
            logMessage("Remote config received. Json: ${remoteResponse.getJson()}")
            listener.onConfigLoaded(remoteResponse)
        }
    }

    companion object {
        private const val TAG = "OkHttpConfigLoader"
    }
}
