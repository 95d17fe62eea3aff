/*
 * Picks the sizing strategy: a forced flag selects column-limited sizes; otherwise the auto grid
 * with its fractional item count is used.
 */
package app.grid

import layout.ItemSizesProvider

internal class ItemSizesFactory{

    fun create(sizesProvider: ItemSizesProvider, sizingForced: Boolean): ItemSizes{
        if(sizingForced){
            return ColumnLimitedSizes(sizesProvider)
        }
        return AutoGridSizes(sizesProvider)
    }
}
