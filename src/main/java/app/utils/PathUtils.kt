package app.utils

/**
 * "a/b/Foo.kt" gives "Foo". Without a slash or a dot, that part stays whole.
 */
fun toClassName(path: String): String {
    return path.substringAfterLast("/").substringBeforeLast(".")
}
