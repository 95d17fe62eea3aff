package app.utils

fun Boolean?.orDefault(defaultValue: Boolean): Boolean = this ?: defaultValue

/**
 * Null is treated as false, so only an actual true passes.
 */
fun Boolean?.isTrue(): Boolean = orDefault(false)

/**
 * The same check read as a property.
 */
@get:JvmName("isTrueProperty")
val Boolean?.isTrue: Boolean
    get() = isTrue()
