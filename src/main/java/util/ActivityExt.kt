package util

import android.app.Activity

/**
 * An activity an ad can still be loaded for or shown over: neither finishing nor destroyed.
 */
val Activity.isValid: Boolean
    get() = !isFinishing && !isDestroyed
