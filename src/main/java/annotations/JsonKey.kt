package annotations

/**
 * Names the JSON key a feature field is read from; AnnotatedStateResolver maps only fields that carry it.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class JsonKey(val value: String)
