package rewarded

/** Keeps which items are unlocked. */
interface StateHolder<T> {
    fun isUnlocked(item: T): Boolean

    fun unlock(item: T)

    fun lock(item: T)
}
