/*
 * Picks the consent dialog by asking the server first and falling back to the device country.
 * resolveConsent blocks its caller while fetchConsentResult runs ConsentFetchTask on a
 * single-thread executor for at most 6000 ms. A timeout, an HTTP error or a JSON failure yields
 * null, and the locale mapping then decides.
 */
package app.consent

import com.dradario.gdpr.base.ConsentResultSerializable
import kotlinx.serialization.json.Json
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit

internal class ConsentResolver {

    fun resolveConsent(consentEnvironment: Environment2): ConsentDialogConfig {
        val serverConsent = fetchConsentResult(consentEnvironment.baseUrl)
        return if (serverConsent != null) {
            // An unrecognised server type becomes GDPR, not NONE, because fromRemoteName falls
            // back to GDPR.
            val dialogType = DialogType.fromRemoteName(serverConsent.type)
            ConsentDialogConfig(dialogType, serverConsent.minAge)
        } else {
            // No server answer: decide by the device locale
            CountryDialogMapping.configForLocale
        }
    }

    private fun fetchConsentResult(url: String): ConsentResultSerializable? {
        // Each call creates its own executor, and the finally block shuts it down, so no worker
        // thread outlives the request.
        val executor = Executors.newSingleThreadExecutor()
        val task = FutureTask(ConsentFetchTask(url))
        return try {
            task.also {
                executor.submit(it)
            }.get(6000, TimeUnit.MILLISECONDS)
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        } finally {
            // get only stops waiting on timeout, so this interrupts a fetch that is still running.
            task.cancel(true)
            executor.shutdownNow()
        }
    }

    class ConsentFetchTask(private val url: String) : Callable<ConsentResultSerializable> {

        override fun call(): ConsentResultSerializable {
            val connection = (URL(url).openConnection() as HttpURLConnection).apply {
                this.requestMethod = "GET"
                // The connect and read timeouts of 5000 ms each can add up to more than the outer
                // 6000 ms wait, which is the real cap.
                connectTimeout = 5000
                readTimeout = 5000
            }
            val sb = StringBuilder()
            BufferedReader(InputStreamReader(connection.inputStream)).use { reader ->
                var line: String?
                while (true) {
                    line = reader.readLine()
                    if (line == null) break
                    sb.append(line)
                }
            }
            return Json.decodeFromString(ConsentResultSerializable.serializer(), sb.toString())
        }
    }

}
