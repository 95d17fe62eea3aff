/*
 * Wraps another SerialDescriptor and reports it as nullable, passing element queries, kind,
 * annotations and inline status straight to the wrapped one. Only its name, nullability, equality
 * and hash differ from the wrapped descriptor.
 */
package app.serialization

import kotlinx.serialization.descriptors.SerialDescriptor

class NullableSerialDescriptor(val original: SerialDescriptor
                               ) : SerialDescriptor,
    CachedNames
{

    // The name gets a "?" suffix, so "Int" becomes "Int?", keeping it distinct from the non-null
    // descriptor.
    override val serialName = original.serialName + "?"
    override val serialNames: Set<String> = original.cachedSerialNames()
    override val isNullable: Boolean = true

    override fun getElementIndex(name: String) = original.getElementIndex(name)
    override val elementsCount get() = original.elementsCount

    override fun getElementName(index: Int) = original.getElementName(index)
    // Equal only to another nullable wrapper around an equal original, never to the original
    // itself.
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is NullableSerialDescriptor -> false
        original != other.original -> false
        else -> true
    }
    override fun getElementAnnotations(index: Int) = original.getElementAnnotations(index)
    override fun getElementDescriptor(index: Int) = original.getElementDescriptor(index)

    override val annotations get() = original.annotations
    override val kind get() = original.kind
    // Scaling the wrapped hash by 31 keeps equal wrappers hashing alike.
    override fun hashCode() = original.hashCode() * 31
    override fun isElementOptional(index: Int) = original.isElementOptional(index)
    override val isInline get() = original.isInline
    override fun toString(): String = "$original?"

}
