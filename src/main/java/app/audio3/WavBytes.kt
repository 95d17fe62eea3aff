package app.audio3

/**
 * Little-endian conversions for WAV header fields.
 */
object WavBytes {

    /** The first four bytes as an unsigned little-endian 32-bit value. */
    fun readInt(bytes: ByteArray): Long =
        (bytes[0].toLong() and 0xff) or
            ((bytes[1].toLong() and 0xff) shl 8) or
            ((bytes[2].toLong() and 0xff) shl 16) or
            ((bytes[3].toLong() and 0xff) shl 24)

    /** The first two bytes as a little-endian 16-bit value. */
    fun readShort(bytes: ByteArray): Int =
        ((bytes[0].toInt() and 0xff) or ((bytes[1].toInt() and 0xff) shl 8)).toShort().toInt()

    fun intToBytes(value: Int): ByteArray = byteArrayOf(
        value.toByte(),
        (value shr 8).toByte(),
        (value shr 16).toByte(),
        (value shr 24).toByte()
    )

    fun shortToBytes(value: Short): ByteArray = byteArrayOf(
        value.toByte(),
        (value.toInt() shr 8).toByte()
    )
}
