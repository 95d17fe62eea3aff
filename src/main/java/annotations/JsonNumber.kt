package annotations

/**
 * Marks a numeric field that AnnotatedStateResolver leaves out of mapping.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class JsonNumber
