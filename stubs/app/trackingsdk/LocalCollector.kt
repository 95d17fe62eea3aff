// Local stand-in for the in-house analytics endpoint (https://analytics.acme.example/events): a small HTTP
// server on this machine that keeps every request it receives. Point the setting inhouse.analytics.endpoint
// at its endpoint before the app's InhouseAnalytics is created.
package app.trackingsdk

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit

class LocalCollector {

    /** One received request: its body and the headers the client set. */
    data class Received(val body: String, val headers: Map<String, String>)

    private val received = mutableListOf<Received>()
    private val lock = Object()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/events") { exchange ->
            val body = exchange.requestBody.use { it.readBytes().toString(Charsets.UTF_8) }
            val headers = exchange.requestHeaders.mapValues { it.value.joinToString(",") }.mapKeys { it.key.lowercase() }
            synchronized(lock) {
                received.add(Received(body, headers))
                lock.notifyAll()
            }
            exchange.sendResponseHeaders(204, -1)
            exchange.close()
        }
        start()
    }

    val endpoint: String = "http://127.0.0.1:${server.address.port}/events"

    /** What was received so far, after waiting up to [timeoutMs] for it to satisfy [until]. */
    fun awaitReceived(timeoutMs: Long = 5000, until: (List<Received>) -> Boolean): List<Received> = synchronized(lock) {
        val end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMs)
        while (!until(received)) {
            val left = TimeUnit.NANOSECONDS.toMillis(end - System.nanoTime())
            if (left <= 0) break
            lock.wait(left)
        }
        received.toList()
    }

    fun stop() = server.stop(0)
}
