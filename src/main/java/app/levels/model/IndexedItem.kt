package app.levels.model

/**
 * Base for list items that carry an index fixed at construction.
 */
internal abstract class IndexedItem(val index: Int)
