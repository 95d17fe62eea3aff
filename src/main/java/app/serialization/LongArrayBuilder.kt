/*
 * Growable long buffer that starts with an existing array's values and adds new ones after them.
 * Its result is a copy cut to the filled length.
 */
package app.serialization

class LongArrayBuilder(
        bufferWithData: LongArray
) : PrimitiveArrayBuilder<LongArray>() {

    private var buffer: LongArray = bufferWithData
    private var position: Int = bufferWithData.size

    init {
        ensureCapacity(10) // default size
    }

    override fun getPosition() = position

    override fun ensureCapacity(requiredCapacity: Int) {
        // The buffer only ever grows, to at least twice its size; e.g., 10 slots needing 11 become
        // 20.
        buffer = when {
            buffer.size < requiredCapacity -> buffer.copyOf(
                    requiredCapacity.coerceAtLeast(buffer.size * 2)
            )

            else -> return
        }
    }

    fun append(value: Long) {
        ensureCapacity()
        buffer[position++] = value
    }

    override fun toArray() = buffer.copyOf(position)
}
