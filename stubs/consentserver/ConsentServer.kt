// Stands in for the consent service (https://gdpr.vendor.example), which runs and tests reach through
// the system property "consent.url". Like the service, it answers which consent dialog applies to the
// caller's country: the country is the request's "country" query parameter, else the one its table
// gives for the caller's address.
package consentserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/**
 * `GET /?country=DE` (or `GET /` from an address in [clientCountries]) answers
 * `{"type":"gdpr","minAge":16}`: "gdpr" with the country's age of consent in the EEA, the UK and
 * Switzerland, "ccpa" in the US, "none" elsewhere and when the country is unknown.
 */
class ConsentServer(private val clientCountries: Map<String, String> = emptyMap(), port: Int = 0) {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** The URL to give the app as "consent.url". */
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
    }

    fun start(): ConsentServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val query = exchange.requestURI.rawQuery.orEmpty().split('&')
            .mapNotNull { it.split('=').takeIf { kv -> kv.size == 2 } }
            .associate { (k, v) -> k to v }
        val country = (query["country"] ?: clientCountries[exchange.remoteAddress.address.hostAddress])?.uppercase()
        val age = GDPR_AGES[country]
        val body = when {
            age != null -> """{"type":"gdpr","minAge":$age}"""
            country == "US" -> """{"type":"ccpa","minAge":0}"""
            else -> """{"type":"none","minAge":0}"""
        }.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.write(body)
    }

    private companion object {
        /** Age of digital consent per GDPR country. */
        val GDPR_AGES = mapOf(
            "AT" to 14, "BE" to 13, "BG" to 14, "HR" to 16, "CY" to 14, "CZ" to 15, "DK" to 13,
            "EE" to 13, "FI" to 13, "FR" to 15, "DE" to 16, "GR" to 15, "HU" to 16, "IS" to 13,
            "IE" to 16, "IT" to 14, "LV" to 13, "LI" to 16, "LT" to 14, "LU" to 16, "MT" to 13,
            "NL" to 16, "NO" to 13, "PL" to 16, "PT" to 13, "RO" to 16, "SK" to 16, "SI" to 16,
            "ES" to 14, "SE" to 13, "CH" to 16, "GB" to 13
        )
    }
}

/** Runs the server: `consentserver.ConsentServerKt PORT [COUNTRY]`, COUNTRY for callers on this machine. */
fun main(args: Array<String>) {
    val countries = args.getOrNull(1)?.let { mapOf("127.0.0.1" to it) } ?: emptyMap()
    val server = ConsentServer(countries, args.getOrElse(0) { "8098" }.toInt()).start()
    println("consent server on ${server.url}")
}
