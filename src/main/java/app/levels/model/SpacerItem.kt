/*
 * A level item that has only an index and no data of its own.
 */
package app.levels.model

internal class SpacerItem(index: Int) : LevelItem(index)
