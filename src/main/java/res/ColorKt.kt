package res

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** The colour that [id] names, read through ContextCompat. */
fun Context.color(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)
