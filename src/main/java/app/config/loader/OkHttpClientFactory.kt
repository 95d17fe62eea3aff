/*
 * Builds an OkHttp client whose connect, read and write timeouts all use the given number of
 * seconds. Its interceptor replaces the User-Agent header on every request.
 */
package app.config.loader

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

internal fun createClient(userAgent: String, timeoutSec: Long): OkHttpClient = OkHttpClient()
    .newBuilder()
    .connectTimeout(timeoutSec, TimeUnit.SECONDS)
    .readTimeout(timeoutSec, TimeUnit.SECONDS)
    .writeTimeout(timeoutSec, TimeUnit.SECONDS)
    .addInterceptor(object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
            chain.request().newBuilder()
                .removeHeader("User-Agent")
                .addHeader("User-Agent", userAgent)
                .build()
        )
    })
    .build()
