/*
 * Growable double buffer that begins holding a given array's contents and appends after them.
 * toArray copies only the filled part, up to position.
 */
package app.serialization

class DoubleArrayBuilder(
    bufferWithData: DoubleArray
) : PrimitiveArrayBuilder<DoubleArray>()
{

    private var buffer: DoubleArray = bufferWithData
    private var position: Int = bufferWithData.size

    init {
        ensureCapacity(10) // default size
    }

    override fun getPosition() = position

    override fun ensureCapacity(requiredCapacity: Int) {
        // Growth takes the larger of the request and double the current size, so requiring 11 from
        // 10 slots gives 20.
        buffer = when {
            buffer.size < requiredCapacity -> buffer.copyOf(
                requiredCapacity.coerceAtLeast(buffer.size * 2)
            )

            else -> return
        }
    }

    fun append(value: Double) {
        ensureCapacity()
        buffer[position++] = value
    }

    override fun toArray() = buffer.copyOf(position)
}
