/*
 * The contract for turning a zip URL into a Single of its byte stream.
 */
package app.content.remote

import java.io.InputStream
import io.reactivex.Single as Single2

interface ZipSource {
    fun downloadZip(zipUrl: String): Single2<InputStream>
}
