package networking

import io.reactivex.Completable
import okhttp3.OkHttpClient

/**
 * Provides the OkHttp client the promo engine's requests share. [client] completes once the client
 * is built; the config helper holds promo events back until then.
 */
class Network {

    val okHttpClient: OkHttpClient by lazy { OkHttpClient() }

    fun client(): Completable = Completable.fromCallable { okHttpClient }
}
