/*
 * Checks that a page number is positive and throws IllegalArgumentException otherwise.
 */
package app.boardingpass

internal class PageNumber(val value: Int)  {
    init {
        require(value > 0) { "Page numbers should be 1,2,3...N. Current value is $value" }
    }
}
