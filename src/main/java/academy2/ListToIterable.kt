/*
 * Returns the same list, typed only as an Iterable of progress items.
 */
package academy2

import app.levels.model.ProgressItem

internal object ListToIterable : (List<ProgressItem>) -> Iterable<ProgressItem> {

  override fun invoke(items: List<ProgressItem>): Iterable<ProgressItem> {
    return items
  }
}
