package app.logging

/**
 * The promo engine's logger: each line carries the tag of the class that writes it.
 */
interface Logger {
    fun log(tag: String, message: String)

    fun debug(tag: String, message: String)

    fun info(tag: String, message: String)

    fun warning(tag: String, message: String)

    fun error(tag: String, message: String)
}
