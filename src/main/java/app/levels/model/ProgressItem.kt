/*
 * A level item that carries a float progress value with its index.
 */
package app.levels.model

class ProgressItem(index: Int, val progress: Float) : LevelItem(index)
