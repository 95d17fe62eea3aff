package app.content.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Downloads a pack's zip from its full URL, streamed rather than read into memory.
 */
interface ZipApi {
    @Streaming
    @GET
    fun download(@Url zipUrl: String): Call<ResponseBody>
}
