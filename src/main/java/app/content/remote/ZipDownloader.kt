/*
 * Downloads a zip from a URL and emits it as a streaming InputStream in an RxJava Single. The
 * ZipApi comes from another Single. Once it resolves, the request runs synchronously on the io
 * scheduler, and the body's byte stream goes to the subscriber, who then owns it and must close
 * it.
 */
package app.content.remote

import app.content.api.ZipApi
import retrofit2.Call as HttpCall
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.InterruptedIOException
import okhttp3.ResponseBody
import io.reactivex.SingleEmitter as ResultEmitter
import io.reactivex.Single as Single2
import io.reactivex.schedulers.Schedulers as BackgroundSchedulers

class ZipDownloader(private val apiSingle: Single2<ZipApi>) : ZipSource {

    override fun downloadZip(zipUrl: String): Single2<InputStream> {
        return apiSingle.flatMap { api ->
            Single2.create<InputStream> { subscriber ->
                var call: HttpCall<ResponseBody>? = null
                try {
                    call = api.download(zipUrl)
                    // This throws if the response failed or the subscriber was disposed
                    // mid-request. The catch below then cancels the call and passes the error on.
                    val streamingBody = call.executeOrThrow(subscriber)
                    subscriber.onSuccess(streamingBody.byteStream())
                } catch (t: Throwable) {
                    call?.cancel()
                    subscriber.onError(t)
                }
            }
        }.subscribeOn(BackgroundSchedulers.io())
    }

    // Runs the call synchronously; stops early when the subscriber has been disposed
    private fun <T> HttpCall<T>.executeOrThrow(subscriber: ResultEmitter<*>): T {
        // This blocks the io thread until the response arrives. A non-2xx code falls through to
        // the IOException below, and so does a success with a null body. For example, a 404 yields
        // "Error code 404...".
        val response = execute()
        if (response.isSuccessful()) {
            // The body is closed before throwing, so a disposed subscriber does not leave the
            // stream open.
            if (subscriber.isDisposed) {
                (response.body() as? Closeable)?.close()
                throw InterruptedIOException()
            }
            val body = response.body()
            if (body != null) {
                if (subscriber.isDisposed) {
                    (body as? Closeable)?.close()
                    throw InterruptedIOException()
                }
                return body
            }
        }
        response.errorBody()?.close()
        throw IOException("Error code ${response.code()}. Message Failed to load pack samples")
    }
}
