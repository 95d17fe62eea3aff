/*
 * Holds the integer index that LevelItem and PadsGroupItem inherit.
 */
package app.levels.model

abstract class IndexedItem(val index: Int)
