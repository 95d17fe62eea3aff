/*
 * Supplies HTML banner markup for a url, serving it from ConfigCache when present and downloading
 * it otherwise. Cache entries are keyed by the file name derived from the url, and clear() resets
 * that entry. A cache hit calls back synchronously on the caller's thread. A miss requests the url
 * with a new OkHttpClient on the io scheduler and delivers the result on the main thread through
 * HtmlLoadObserver. Downloaded markup is not written to the cache here.
 */
package app.banner

import android.content.Context
import android.util.Log
import app.network.LoaderResult
import app.network.RemoteLoader
import app.utils.getFileName
import okhttp3.OkHttpClient
import okhttp3.Request

class HtmlBannerLoader(private val cache: ConfigCache, private val context: Context) : HtmlLoader {

    companion object {
        private val TAG = HtmlBannerLoader::class.java.simpleName
    }

    override fun clear(url: String) {
        cache.reset(getFileName(url))
    }

    override fun load(url: String, callbacks: HtmlLoader.HtmlLoadCallbacks) {
        return fetch(url, callbacks)
    }

    fun readCachedHtml(url: String) : String {
        return cache.get(getFileName(url), String::class.java)
    }

    fun isCached(url: String) : Boolean {
        return cache.contains(getFileName(url))
    }

    private fun fetch(url: String, callbacks: HtmlLoader.HtmlLoadCallbacks) {
        if (isCached(url)) {
            Log.d(TAG, "Htlm banner is getting from cache by $url.")
            callbacks.onHtmlLoaded(readCachedHtml(url))
        } else {
            Log.d(TAG, "Start loading html banner from $url.")
            // firstElement keeps only the first LoaderResult. The subscription is not kept, so the
            // request cannot be cancelled from here.
            RemoteLoader.load(Request.Builder()
                .url(url)
                .get()
                .build(), OkHttpClient())
                .firstElement().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(HtmlLoadObserver(url, callbacks))
        }
    }

    private class HtmlLoadObserver(private val url: String, private val callbacks: HtmlLoader.HtmlLoadCallbacks) : io.reactivex.observers.DisposableMaybeObserver<LoaderResult>() {

        override fun onSuccess(response: LoaderResult) {
            val responseBody = response.body
            if (responseBody != null) {
                callbacks.onHtmlLoaded(responseBody)
            } else {
                callbacks.onError(IllegalArgumentException("No response body!"))
            }
        }

        /**
         * This runs only if RemoteLoader completed without emitting, and neither callback is
         * invoked in that case.
         */
        override fun onComplete() {
            Log.d(TAG, "Loading html banner from $url finished successfully.")
        }

        override fun onError(e: Throwable) {
            Log.e(TAG, "Error has occurred during loading html banner from $url", e)
            callbacks.onError(e)
        }
    }
}
