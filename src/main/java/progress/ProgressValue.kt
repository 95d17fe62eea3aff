package progress

/**
 * How far the download named [name] (its URL) has got, from 0 to 1.
 */
data class ProgressValue(val name: String, val progress: Float)
