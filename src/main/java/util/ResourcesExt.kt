package util

import android.content.res.Resources

/**
 * The screen's current width in dp.
 */
fun Resources.screenWidth(): Float = configuration.screenWidthDp.toFloat()
