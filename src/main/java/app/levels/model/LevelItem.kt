/*
 * Index-bearing base that ProgressItem, SpacerItem and TickItem extend.
 */
package app.levels.model

abstract class LevelItem(index: Int) : IndexedItem(index)
