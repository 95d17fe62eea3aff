package app.utils

/**
 * "a/b/Foo.kt" gives "Foo". Without a slash or a dot, that part stays whole.
 */
fun toClassName(path: String): String {
    return path.substringAfterLast("/").substringBeforeLast(".")
}


/**
 * The last path segment of a url or path: "https://host/a/b.html" gives "b.html".
 */
fun getFileName(url: String): String = url.substringAfterLast("/")
