/*
 * Holds four side padding values as an immutable value with generated equality.
 */
package app.rx

data class InitialPadding(val left: Int, val top: Int, val right: Int, val bottom: Int)
