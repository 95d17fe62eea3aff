package app.levels.model

/**
 * Level-track items. PadsGroupItem extends IndexedItem directly, not this class.
 */
internal abstract class LevelItem(index: Int) : IndexedItem(index)
