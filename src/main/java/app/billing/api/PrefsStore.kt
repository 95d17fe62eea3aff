package app.billing.api

/**
 * A stored request: whether it is set (isLoaded), whether it covers everything (isEnabled) and
 * the value it names.
 */
interface PrefsStore {
    fun isEnabled(): Boolean

    fun setEnabled(enabled: Boolean)

    fun getValue(): String

    fun clear()

    fun isLoaded(): Boolean
}
