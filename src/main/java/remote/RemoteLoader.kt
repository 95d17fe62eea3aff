package remote

import io.reactivex.Observable
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * What a request answered: the HTTP code, the body text and the ETag header, if any.
 */
data class LoaderResult(val code: Int, val body: String?, val etag: String?)

/**
 * Runs one HTTP request with the given client when subscribed, and emits its result once.
 */
object RemoteLoader {
    @JvmStatic
    fun load(request: Request, client: OkHttpClient): Observable<LoaderResult> = Observable.fromCallable {
        client.newCall(request).execute().use { response ->
            LoaderResult(response.code, response.body?.string(), response.header("ETag"))
        }
    }
}
