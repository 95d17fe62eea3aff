// Stands in for the content host (https://content-host.example), which runs and tests reach through the
// system property "content.url". It answers the pack catalogue from a small catalogue file, and serves
// each pack's zip, which it makes at start from the pack's sound files in the same folder and from its
// academy lessons, each written as a standard MIDI file.
package contentserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Serves, from [dataDir] (catalogue.json and the sound files it names):
 * - `GET /{segment}/{locale}/categories.json`: the categories of a known segment, titled in the
 *   locale (English when the locale has no title), each pack with its zip and preview URLs on the
 *   host that the request named;
 * - `GET /packs/{pack}.zip`: the pack's sounds, zipped, with its lessons (`ac_{pack}_01.mid`...): each
 *   lesson of the catalogue is a list of `[tick, note]` note-ons, 480 ticks a beat, its track
 *   ending a beat after its last note;
 * - `GET /previews/{pack}.ogg`: the pack's first sound.
 */
class ContentServer(private val dataDir: File, port: Int = 0) {

    private val catalogue = JsonParser.parseString(File(dataDir, "catalogue.json").readText()).asJsonObject
    private val packs = catalogue.getAsJsonObject("packs")
    private val zips: Map<String, ByteArray> = packs.keySet().associateWith { zip(sounds(it), lessons(it)) }
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** The base URL to give the app as "content.url". */
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
    }

    fun start(): ContentServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val parts = exchange.requestURI.path.trim('/').split('/')
        val body: ByteArray? = when {
            parts.size == 3 && parts[2] == "categories.json" -> categories(parts[0], parts[1], "http://${exchange.requestHeaders.getFirst("Host")}/")?.toString()?.toByteArray()
            parts.size == 2 && parts[0] == "packs" -> zips[parts[1].removeSuffix(".zip")]
            parts.size == 2 && parts[0] == "previews" -> packs.getAsJsonObject(parts[1].removeSuffix(".ogg"))
                ?.let { File(dataDir, sounds(parts[1].removeSuffix(".ogg")).first()).readBytes() }
            else -> null
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1)
            return
        }
        exchange.responseHeaders.add("Content-Type", if (parts.last().endsWith(".json")) "application/json" else "application/octet-stream")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.write(body)
    }

    private fun categories(segment: String, locale: String, base: String): JsonObject? {
        if (catalogue.getAsJsonArray("segments").none { it.asString == segment }) return null
        val items = JsonArray()
        catalogue.getAsJsonArray("categories").map { it.asJsonObject }.forEach { category ->
            val titles = category.getAsJsonObject("title")
            items.add(JsonObject().apply {
                addProperty("title", (titles.get(locale) ?: titles.get("en")).asString)
                add("items", JsonArray().apply { category.getAsJsonArray("packs").forEach { add(pack(it.asString, base)) } })
            })
        }
        return JsonObject().apply { add("categories", JsonObject().apply { add("items", items) }) }
    }

    private fun pack(name: String, base: String): JsonObject {
        val pack = packs.getAsJsonObject(name)
        return JsonObject().apply {
            addProperty("sample_pack", name)
            listOf("title", "genre", "bpm", "lock_type").forEach { add(it, pack.get(it)) }
            addProperty("pack_url", "${base}packs/$name.zip")
            addProperty("pack_preview", "${base}previews/$name.ogg")
        }
    }

    private fun sounds(pack: String): List<String> = packs.getAsJsonObject(pack).getAsJsonArray("sounds").map { it.asString }

    /** The pack's lessons as MIDI files, by their names in the zip. */
    private fun lessons(pack: String): Map<String, ByteArray> =
        packs.getAsJsonObject(pack).getAsJsonArray("lessons")?.mapIndexed { index, lesson ->
            "ac_${pack}_%02d.mid".format(index + 1) to midi(lesson.asJsonArray.map { it.asJsonArray[0].asLong to it.asJsonArray[1].asInt })
        }?.toMap() ?: emptyMap()

    private fun zip(sounds: List<String>, lessons: Map<String, ByteArray>): ByteArray {
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use { zip ->
            sounds.forEach { sound ->
                zip.putNextEntry(ZipEntry(sound))
                zip.write(File(dataDir, sound).readBytes())
                zip.closeEntry()
            }
            lessons.forEach { (name, midi) ->
                zip.putNextEntry(ZipEntry(name))
                zip.write(midi)
                zip.closeEntry()
            }
        }
        return bytes.toByteArray()
    }

    companion object {
        /** A one-track standard MIDI file (format 0, 480 ticks a beat) with a note-on at each (tick, note). */
        fun midi(notes: List<Pair<Long, Int>>): ByteArray {
            val track = ByteArrayOutputStream()
            var last = 0L
            notes.sortedBy { it.first }.forEach { (tick, note) ->
                writeVarLength(track, tick - last)
                track.write(byteArrayOf(0x90.toByte(), note.toByte(), 100))
                last = tick
            }
            writeVarLength(track, 480)
            track.write(byteArrayOf(0xFF.toByte(), 0x2F, 0))
            val out = ByteArrayOutputStream()
            out.write("MThd".toByteArray())
            out.write(byteArrayOf(0, 0, 0, 6, 0, 0, 0, 1, 0x01, 0xE0.toByte()))
            out.write("MTrk".toByteArray())
            val size = track.size()
            out.write(byteArrayOf((size shr 24).toByte(), (size shr 16).toByte(), (size shr 8).toByte(), size.toByte()))
            track.writeTo(out)
            return out.toByteArray()
        }

        private fun writeVarLength(out: ByteArrayOutputStream, value: Long) {
            var buffer = value and 0x7F
            var rest = value shr 7
            while (rest > 0) {
                buffer = (buffer shl 8) or ((rest and 0x7F) or 0x80)
                rest = rest shr 7
            }
            while (true) {
                out.write((buffer and 0xFF).toInt())
                if (buffer and 0x80 != 0L) buffer = buffer shr 8 else break
            }
        }
    }
}

/** Runs the server on its own: `ContentServerKt <data folder> [port]`, printing the URL for "content.url". */
fun main(args: Array<String>) {
    val server = ContentServer(File(args.getOrElse(0) { "src/test/resources/content" }), args.getOrElse(1) { "8099" }.toInt()).start()
    println(server.url)
}
