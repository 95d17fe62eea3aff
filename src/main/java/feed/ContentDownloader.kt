/*
 * Provides the content host's Retrofit APIs over one OkHttp client. Its network interceptor wraps
 * each response body so that reading it reports progress under the request URL. Retrofit is built
 * from the first content URL, or from the content.url system property when that is set.
 */
package feed

import app.content.api.ContentApi
import app.content.api.ZipApi
import com.google.gson.Gson
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Single
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.Buffer
import okio.ForwardingSource
import okio.buffer
import progress.ProgressValue
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit APIs of the content host on the first content URL, with the app's Gson
 * (which reads the catalogue). Each response body reports its read bytes to [progress], named by
 * its URL.
 */
class ContentDownloader(
    private val gson: Gson,
    contentUrl: Single<String>,
    private val progress: Relay<ProgressValue>
) : ContentLoaders {

    private val client = OkHttpClient.Builder()
        .addNetworkInterceptor { chain ->
            val response = chain.proceed(chain.request())
            // Responses without a body pass through unwrapped.
            val body = response.body ?: return@addNetworkInterceptor response
            response.newBuilder().body(progressBody(chain.request().url.toString(), body)).build()
        }
        .build()

    private val retrofit: Single<Retrofit> = contentUrl
        .map { url -> System.getProperty("content.url") ?: url }
        .map { url ->
            Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        }
        .cache()

    override val playlists: Single<ContentApi> = retrofit.map { it.create(ContentApi::class.java) }

    override val queues: Single<ZipApi> = retrofit.map { it.create(ZipApi::class.java) }

    private fun progressBody(name: String, body: ResponseBody): ResponseBody {
        val total = body.contentLength()
        var read = 0L
        val source = object : ForwardingSource(body.source()) {
            override fun read(sink: Buffer, byteCount: Long): Long {
                val count = super.read(sink, byteCount)
                if (count > 0) read += count
                // Progress is sent only when the length is known. A negative count marks the end
                // of the stream and is reported as 1. With total 2000, reads of 500 and 1500 give
                // 0.25 and 1.0, and the final -1 gives 1 again.
                if (total > 0) progress.accept(ProgressValue(name, if (count < 0) 1f else read.toFloat() / total))
                return count
            }
        }
        // The original content type and length are kept, so converters see the same headers as
        // before the wrap.
        return source.buffer().asResponseBody(body.contentType(), total)
    }
}
