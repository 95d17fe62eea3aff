package app.unlocker

import android.content.Context
import rewarded.StateHolder
import rewarded.UnlockableItem

/** The unlocker's default holder: the unlocks kept in the app's preferences. */
object SharedPrefsStateHolder {
    fun create(context: Context): StateHolder<UnlockableItem> = UnlockedItemsStore.getInstance(context)
}
