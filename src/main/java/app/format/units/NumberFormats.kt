/*
 * Holds a debug flag and four per-thread DecimalFormat slots, which stay null on each thread until
 * set.
 */
package app.format.units

import java.text.DecimalFormat

public val debug: Boolean = false

@JvmField
internal val formatters: Array<ThreadLocal<DecimalFormat>> = Array(4) { ThreadLocal<DecimalFormat>() }
