/*
 * Computes the JVM erasure class of a Kotlin classifier or type. A class maps to itself, and a
 * type parameter reduces to one of its upper bounds. Any other classifier throws. The two
 * functions recurse into each other until a class is reached.
 */
package reflect.erasure

import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter

import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind

@Suppress("UNCHECKED_CAST")
fun KClassifier.erasure(): KClass<*> = when (this) {
    is KClass<*> -> this
    is KTypeParameter -> {
        // With the bounds Comparable<T> and Number, Comparable is skipped as an interface, so the
        // result is Number::class. Each bound must be a KTypeImpl, or the cast throws
        // ClassCastException.
        val upperBounds = upperBounds
        // Use the first upper bound that is a class (neither an interface nor an annotation class),
        // otherwise the first upper bound, otherwise Any
        (upperBounds.firstOrNull { bound ->
            val descriptor = (bound as KTypeImpl).type.constructor.declarationDescriptor as? ClassDescriptor
            descriptor != null && descriptor.kind != ClassKind.INTERFACE && descriptor.kind != ClassKind.ANNOTATION_CLASS
        } ?: upperBounds.firstOrNull())?.erasureOfType() ?: Any::class
    }
    else -> throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")
}

/**
 * A null classifier throws here. A bound that is itself a type parameter recurses back through
 * erasure.
 */
fun KType.erasureOfType(): KClass<*> = classifier?.erasure()
    ?: throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")
