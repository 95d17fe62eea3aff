/*
 * Adapts a subclass-supplied java.util.Random to RandomSource: nextBits applies takeUpperBits to
 * one nextInt, and both nextInt overloads forward directly.
 */
package random

import java.util.Random

internal abstract class RandomBase : RandomSource() {

    internal abstract val javaRandom: Random

    override fun nextBits(bitCount: Int): Int =
        takeUpperBits(javaRandom.nextInt(), bitCount)

    override fun nextInt(): Int = javaRandom.nextInt()

    override fun nextInt(bound: Int): Int = javaRandom.nextInt(bound)
}
