package app.unlocker

import android.content.Context
import android.content.SharedPreferences
import rewarded.StateHolder
import rewarded.UnlockableItem

/**
 * Keeps the items a rewarded video unlocked, in the app's preferences: each under its value, with
 * the time its unlock ends (never, for an unlimited timeout). An expired unlock counts as locked.
 */
class UnlockedItemsStore private constructor(private val preferences: SharedPreferences) :
    StateHolder<UnlockableItem> {

    override fun isUnlocked(item: UnlockableItem): Boolean = isUnlocked(item.getPackValue())

    override fun unlock(item: UnlockableItem) {
        val duration = item.getCacheDuration()
        val until = if (duration.seconds < 0) NEVER else now() + duration.seconds * 1000
        preferences.edit().putLong(item.getPackValue(), until).apply()
    }

    override fun lock(item: UnlockableItem) {
        preferences.edit().remove(item.getPackValue()).apply()
    }

    /** The values of the items unlocked now. */
    fun getUnlockedItems(): Set<String> = preferences.all.keys.filter { isUnlocked(it) }.toSet()

    private fun isUnlocked(value: String): Boolean {
        val until = preferences.getLong(value, 0L)
        return until == NEVER || until > now()
    }

    private fun now() = System.currentTimeMillis()

    companion object {
        private const val PREFERENCES = "unlocked_items"
        private const val NEVER = -1L

        /**
         * Android keeps one preferences object per name and app, so every store of the app holds
         * the same items; none outlives its app.
         */
        fun getInstance(context: Context): UnlockedItemsStore =
            UnlockedItemsStore(context.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE))
    }
}
