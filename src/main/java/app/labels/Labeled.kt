package app.labels

/**
 * Represents object with [label].
 */
interface Labeled {
    /**
     * Read-only here; implementations decide whether the value may change.
     */
    val label: String
}
