// Stands in for the promo config service (https://config-service.example/applications/75/config), which
// runs and tests reach through the system property "config.url". It answers each config POST with the
// config file of the request's language (config_<language>.json, else config.json) from its data folder,
// tagged with an ETag made from the file's content, and answers 304 to a request whose If-None-Match
// names the current ETag.
package promoserver

import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.security.MessageDigest

class PromoConfigServer(private val dataDir: File, port: Int = 0) {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** The requests received, as (language, If-None-Match) pairs, oldest first. */
    val requests = mutableListOf<Pair<String?, String?>>()

    /** The URL to give the app as "config.url". */
    val url: String get() = "http://127.0.0.1:${server.address.port}/applications/75/config"

    init {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
    }

    fun start(): PromoConfigServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        if (exchange.requestMethod != "POST") {
            exchange.sendResponseHeaders(405, -1)
            return
        }
        val request = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val language = runCatching { JsonParser.parseString(request).asJsonObject.get("language")?.asString }.getOrNull()
        val ifNoneMatch = exchange.requestHeaders.getFirst("If-None-Match")
        synchronized(requests) { requests.add(language to ifNoneMatch) }
        val file = File(dataDir, "config_$language.json").takeIf { it.exists() } ?: File(dataDir, "config.json")
        val body = file.readBytes()
        val etag = MessageDigest.getInstance("SHA-1").digest(body).joinToString("") { "%02x".format(it) }
        exchange.responseHeaders.add("ETag", etag)
        if (ifNoneMatch == etag) {
            exchange.sendResponseHeaders(304, -1)
            return
        }
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.write(body)
    }
}

/** Runs the server on its own: `PromoConfigServerKt <data folder> [port]`, printing the URL for "config.url". */
fun main(args: Array<String>) {
    val server = PromoConfigServer(File(args.getOrElse(0) { "src/test/resources/promo" }), args.getOrElse(1) { "8098" }.toInt()).start()
    println(server.url)
}
