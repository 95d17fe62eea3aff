package holder

import android.content.Context

/**
 * Keeps the context (the activity) that support screens start from.
 */
class ContextHolder(val context: Context)
