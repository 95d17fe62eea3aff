/*
 * A level item that pairs a Long tick value with its index.
 */
package app.levels.model

internal class TickItem(val tick: Long, index: Int) : LevelItem(index)
