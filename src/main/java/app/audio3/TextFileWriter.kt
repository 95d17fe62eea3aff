/*
 * Writes a list of text lines tagged with a version number and may throw IOException.
 */
package app.audio3

import java.io.IOException

interface TextFileWriter {
    @Throws(IOException::class)
    fun write(stringLines: List<String>, version: Int)
}
