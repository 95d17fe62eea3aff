/*
 * kotlinx serializer for DoubleArray built on the generic primitive-array base. Decoding appends
 * each decoded double to a DoubleArrayBuilder seeded from an existing array.
 */
package app.serialization

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder

object DoubleArraySerializer : PrimitiveArraySerializer<Double, DoubleArray, DoubleArrayBuilder>(
        Double.serializer()
) {

    override fun DoubleArray.getSize() = size
    override fun empty() = DoubleArray(0)

    /**
     * Values are appended in arrival order; the index only selects which element the decoder
     * reads.
     */
    override fun readElement(
            decoder: CompositeDecoder, index: Int, builder: DoubleArrayBuilder, checkIndex: Boolean
    ) = builder.append(decoder.decodeDoubleElement(descriptor, index))

    override fun DoubleArray.toBuilder() = DoubleArrayBuilder(this)

    /**
     * Only the first size entries are written, each as its own indexed double element.
     */
    override fun writeContent(encoder: CompositeEncoder, content: DoubleArray, size: Int) {
        (0 until size).forEach { encoder.encodeDoubleElement(descriptor, it, content[it]) }
    }

}
