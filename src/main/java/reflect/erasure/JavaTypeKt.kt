package reflect.erasure

import kotlin.reflect.javaType as computeJavaType

import java.lang.reflect.Type

import kotlin.reflect.KType
import kotlin.reflect.jvm.internal.KTypeImpl

/**
 * Returns the Java [Type] of this [KType], computing it when the implementation does not provide one.
 */
val KType.javaType: Type get() {
    // Falls back to computeJavaType only when the implementation's javaType is null.
    return (this as KTypeImpl).javaType ?: this.computeJavaType
}
