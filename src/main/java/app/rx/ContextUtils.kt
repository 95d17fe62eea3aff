/*
 * Unwraps ContextWrapper layers recursively until an Activity appears, returning null if none
 * does.
 */
package app.rx

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}
