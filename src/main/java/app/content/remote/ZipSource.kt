package app.content.remote

import java.io.InputStream
import reactive.Single2

/**
 * Downloads a zip by URL and emits its raw byte stream.
 */
interface ZipSource {
    fun downloadZip(zipUrl: String): Single2<InputStream>
}
