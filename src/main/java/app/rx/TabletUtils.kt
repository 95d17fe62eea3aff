/*
 * Reads a boolean resource, so the answer follows the device's resource qualifiers.
 */
package app.rx

import android.content.Context
import app.R

val Context.isTablet: Boolean
    get() = resources.getBoolean(R.bool.is_tablet)
