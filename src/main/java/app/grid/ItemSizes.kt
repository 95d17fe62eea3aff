/*
 * The common result of both grid sizing strategies: item size and total cell size.
 */
package app.grid

internal interface ItemSizes {
    val itemSize: Int
    val totalSize: Int
}
