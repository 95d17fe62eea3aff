/*
 * Supplies RandomBase with its own java.util.Random for each thread, created on that thread's
 * first access through the ThreadLocal.
 */
package random

import java.util.Random

internal class ThreadLocalRandom : RandomBase() {

    override val javaRandom: Random
        get() = randomHolder.get()

    private val randomHolder = RandomThreadLocal()

    private class RandomThreadLocal : java.lang.ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }
}
