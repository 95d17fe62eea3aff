/*
 * Presents one byte string stored as slices of several byte arrays, without joining them. For each
 * segment s, directory[s] holds the running end offset of that segment in the logical string, and
 * directory[segments.size + s] holds its start position inside segments[s]. Every lookup in the
 * class combines those two halves. utf8, base64, toString and toAsciiLowercase first join the
 * slices through toByteString, while equals, hashCode, digest and write walk the segments in
 * place.
 */
package app.bytes

import bq.SegmentIndex
import java.security.MessageDigest
import kotlin.math.min

/**
 * Example: two segments of 3 and 5 bytes, starting at indices 2 and 0 of their arrays, give
 * directory [3, 8, 2, 0] and a size of 8. The superclass gets only the empty data array, so the
 * content read here comes from segments and directory.
 */
class SegmentedByteString(@Transient val segments: Array<ByteArray>, @Transient val directory: IntArray) : ByteString(
    ByteString.EMPTY.data
) {
    /**
     * This is the Java serialization hook. The segment fields are transient, so a joined plain
     * ByteString is written in place of this object.
     */
    private fun writeReplace(): Any? {
        val buffer = toByteString()
        return buffer
    }

    override fun toAsciiLowercase(): ByteString {
        return toByteString().toAsciiLowercase()
    }

    override fun write(buffer: Buffer2, offset: Int, byteCount: Int) {
        // Appends byteCount bytes starting at offset to buffer as Segment views over the existing
        // arrays, without copying. Example with directory [3, 8, 2, 0], offset 2 and byteCount 4:
        // segment 0 gives count min(6, 3) - 2 = 1 at index 4, then segment 1 gives count 3 at
        // index 0.
        val offsetByteCount = offset + byteCount

        // Get the starting segment.
        var s: Int = SegmentIndex.segment(this, offset)
        var pos = offset
        while (pos < offsetByteCount) {
            val segmentOffset: Int = if (s == 0) 0 else directory[s - 1]
            val segmentSize: Int = directory[s] - segmentOffset
            val segmentPos = directory[segments.size + s]

            // Determine how much of the segment we're writing.
            val count = min(offsetByteCount, segmentOffset + segmentSize) - pos
            val segmentStart = segmentPos + (pos - segmentOffset)
            // With shared set to true and owner set to false, the buffer does not treat these
            // arrays as its own to write into.
            val segment =
                Segment( /* data = */segments[s],  /* pos = */segmentStart,  /* limit = */
                    segmentStart + count,  /* shared = */true,  /* owner = */false
                )
            // An empty buffer gets the view as a one-element circular list. Otherwise the view is
            // pushed after the tail, which is head.prev.
            if (buffer.head == null) {
                segment.prev = segment
                segment.next = segment.prev
                buffer.head = segment.next
            } else {
                buffer.head!!.prev!!.push(segment)
            }
            pos += count
            s++
        }
        buffer.setSize(buffer.size() + byteCount)
    }

    /**
     * intermediate carries the previous segment's end offset, so each segment contributes
     * directory[s] - intermediate bytes, copied from its start position.
     */
    fun joinSegments(): ByteArray {
        val result = ByteArray(size())
        val segmentCount = segments.size
        var intermediate = 0
        var s = 0
        var offset = 0
        while (s < segmentCount) {
            val segmentPos = directory[segmentCount + s]
            val nextSegmentOffset = directory[s]
            val bytes = segments[s]
            val byteCount = nextSegmentOffset - intermediate
            System.arraycopy(bytes, segmentPos, result, offset, byteCount)
            offset += byteCount
            ++s
            intermediate = nextSegmentOffset
        }
        return result
    }

    fun toByteString(): ByteString {
        return ByteString(joinSegments())
    }

    override fun base64(): String {
        return toByteString().base64()
    }

    override fun equals(other: Any?): Boolean {
        return if (other === this) {
            true
        } else if (other is ByteString && other.size() == size() && this.rangeEquals(
                0,
                other,
                0,
                size()
            )
        ) {
            true
        } else {
            false
        }
    }

    /**
     * Feeds each segment slice to the digest in order, which gives the same result as digesting
     * the joined bytes without building them.
     */
    public override fun digest(algorithm: String): ByteString {
        val digest = MessageDigest.getInstance(algorithm)
        val segmentCount = segments.size
        var intermediate = 0
        var s = 0
        while (s < segmentCount) {
            val segmentPos = directory[segmentCount + s]
            val nextSegmentOffset = directory[s]
            digest.update(segments[s], segmentPos, nextSegmentOffset - intermediate)
            intermediate = nextSegmentOffset
            ++s
        }
        return ByteString(digest.digest())
    }

    override fun hashCode(): Int {
        // The hash starts from 1 and is computed as result * 31 + byte over every byte in order,
        // then stored in cachedHashCode. A stored 0 means it has not been computed yet.
        var result = cachedHashCode
        if (result == 0) {
            result = 1
            val segmentCount = segments.size
            var intermediate = 0
            var s = 0
            while (s < segmentCount) {
                val segmentPos = directory[segmentCount + s]
                val nextSegmentOffset = directory[s]
                val segment = segments[s]
                val segmentSize = nextSegmentOffset - intermediate
                val segmentLimit = segmentPos + segmentSize
                var i = segmentPos
                while (i < segmentLimit) {
                    result = result * 31 + segment[i]
                    ++i
                }
                intermediate = nextSegmentOffset
                ++s
            }
            cachedHashCode = result
        }
        return result
    }

    override fun getSize(): Int {
        // The last running end offset is the total length.
        return directory[segments.size - 1]
    }

    override fun utf8(): String {
        return toByteString().utf8()
    }

    public override fun toByteArray(): ByteArray {
        return joinSegments()
    }

    override fun getByte(pos: Int): Byte {
        // Checks pos for one byte against the total size before the segment lookup.
        Util.checkOffsetAndCount(directory[segments.size - 1].toLong(), pos.toLong(), 1L)
        val s: Int = SegmentIndex.segment(this, pos)
        val segmentOffset: Int = if (s == 0) 0 else directory[s - 1]
        val segmentPos = directory[segments.size + s]
        // The array index is pos minus the segment's logical start plus its start position. For
        // example, pos 5 with directory [3, 8, 2, 0] reads segments[1][2].
        return segments[s][pos - segmentOffset + segmentPos]
    }

    override fun rangeEquals(offset: Int, other: ByteString, otherOffset: Int, byteCount: Int): Boolean {
        // Only this string's range is checked here; the other side's bounds are left to
        // other.rangeEquals on the byte array overload. Each pass compares the part of the range
        // inside one segment and returns false at the first mismatch.
        if (offset >= 0 && offset <= size() - byteCount) {
            val offsetByteCount = offset + byteCount

            // Go segment-by-segment ensuring that the bytes are equal.
            var pos = offset
            var otherPos = otherOffset

            // Get the starting segment.
            var s: Int = SegmentIndex.segment(this, offset)
            while (pos < offsetByteCount) {
                val segmentOffset: Int = if (s == 0) 0 else directory[s - 1]
                val segmentSize: Int = directory[s] - segmentOffset
                val segmentPos = directory[segments.size + s]

                // Determine how much of the segment we're comparing.
                val count = min(offsetByteCount, segmentOffset + segmentSize) - pos
                if (!other.rangeEquals(
                        otherPos, segments[s],
                        segmentPos + (pos - segmentOffset), count
                    )
                ) {
                    return false
                }
                otherPos += count
                pos += count
                s++
            }
            return true
        } else {
            return false
        }
    }

    override fun rangeEquals(offset: Int, other: ByteArray, otherOffset: Int, byteCount: Int): Boolean {
        // Both ranges are checked up front, so out-of-range arguments return false. The loop then
        // compares segment by segment, like the ByteString overload.
        if (offset < 0 || offset > size() - byteCount || otherOffset < 0 || otherOffset > other.size - byteCount) {
            return false
        } else {
            val offsetByteCount = offset + byteCount

            // Go segment-by-segment ensuring that the bytes are equal.
            var pos = offset
            var otherPos = otherOffset

            // Get the starting segment.
            var s: Int = SegmentIndex.segment(this, offset)
            while (pos < offsetByteCount) {
                val segmentOffset: Int = if (s == 0) 0 else directory[s - 1]
                val segmentSize: Int = directory[s] - segmentOffset
                val segmentPos = directory[segments.size + s]

                // Determine how much of the segment we're comparing.
                val count = min(offsetByteCount, segmentOffset + segmentSize) - pos
                if (!Util.rangeEquals(
                        segments[s], segmentPos + (pos - segmentOffset),
                        other, otherPos, count
                    )
                ) {
                    return false
                }
                otherPos += count
                pos += count
                s++
            }
            return true
        }
    }

    override fun toString(): String {
        return toByteString().toString()
    }
}
