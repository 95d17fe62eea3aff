/*
 * Maps each level item to its index, giving the indexes as an Iterable of Int.
 */
package academy2

import app.levels.model.LevelItem

internal object PadsListCollector : (List<LevelItem>) -> Iterable<Int> {

  override fun invoke(levelList: List<LevelItem>): Iterable<Int> {
    return levelList.map(LevelItem::index)
  }
}
