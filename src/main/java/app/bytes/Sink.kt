package app.bytes

import java.io.Closeable
import java.io.Flushable
import java.io.IOException

/**
 * Receives bytes taken from a Buffer2. Writing, flushing and closing may throw IOException.
 */
interface Sink : Closeable, Flushable {
    /* Pushes `byteCount` bytes from `source` to this. */
    @Throws(IOException::class)
    fun write(source: Buffer2, byteCount: Long)

    /* Pushes all buffered bytes to their final destination.  */
    @Throws(IOException::class)
    override fun flush()

    /* Returns the timeout for this sink.  */
    fun timeout(): Timeout

    /* Pushes all buffered bytes to their final destination and releases the
      * resources held by this sink.
      */
    @Throws(IOException::class)
    override fun close()
}
