package annotations

/**
 * A field whose key may be missing: it then keeps its default value.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class JsonOptional
