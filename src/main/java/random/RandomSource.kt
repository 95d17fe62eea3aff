/*
 * Defines a random source whose only required primitive is nextBits; the other nextInt overloads
 * build on it, and nextInt(from, until) maps it onto any range. The companion Default forwards
 * every call to a platform-supplied source and serializes back to itself.
 */
package random

import platform.platformImplementations
import java.io.Serializable

public abstract class RandomSource {

    public abstract fun nextBits(bitCount: Int): Int

    public open fun nextInt(): Int = nextBits(32)

    public open fun nextInt(bound: Int): Int = nextInt(0, bound)

    public open fun nextInt(from: Int, until: Int): Int {
        checkRangeBounds(from, until)
        val n = until - from

        // n is Int.MIN_VALUE when the span is exactly 2^31 and the subtraction overflows. Any
        // other non-positive n comes from a span above 2^31, which the final loop handles.
        return if ((n > 0) || (n == Int.MIN_VALUE)) {
            val rnd = if ((n and -n) == n) {            // n is a power of 2
                nextBits(fastLog2(n))
            } else {
                var bits: Int
                var v: Int
                do {
                    // This is rejection sampling: 31 non-negative bits are reduced mod n. If the
                    // sum overflows negative, bits fell in the last partial block, which would
                    // bias the result, so the loop redraws. For example, with from 10 and until
                    // 16, n is 6 and the result is 10 plus bits mod 6.
                    bits = nextInt().ushr(1)
                    v = bits % n
                } while (bits - v + (n - 1) < 0)
                v
            }
            from + rnd
        } else {
            var rnd: Int
            // Full 32-bit draws are repeated until one lands in the range; the span covers more
            // than half of all ints, so retries stay few.
            do {
                rnd = nextInt()
            } while (rnd !in from until until)
            rnd
        }
    }

    public companion object Default : RandomSource(), Serializable {
        private val defaultSource: RandomSource = platformImplementations.defaultRandom()

        // Serialized stand-in that resolves back to the shared default instance
        private object DefaultRandomHolder : Serializable {
            private fun readResolve(): Any = RandomSource
        }

        override fun nextBits(bitCount: Int): Int {
            return defaultSource.nextBits(bitCount)
        }

        override fun nextInt(): Int {
            return defaultSource.nextInt()
        }

        override fun nextInt(bound: Int): Int {
            return defaultSource.nextInt(bound)
        }

        override fun nextInt(from: Int, until: Int): Int {
            return defaultSource.nextInt(from, until)
        }

        /**
         * Java serialization writes the holder in place of this object, and the holder's
         * readResolve returns the companion on read.
         */
        private fun writeReplace(): Any = DefaultRandomHolder
    }
}
