/*
 * Derives grid item sizes from the whole number of minimum-width items that fit after both normal
 * and extra horizontal padding, then adds item padding and cell padding.
 */
package app.grid

import kotlin.math.min
import layout.ItemSizesProvider
import numbers.Rounding

internal class ColumnLimitedSizes(itemSizesProvider: ItemSizesProvider): ItemSizes{
    val spanCount: Int
    override val itemSize: Int
    val paddedItemSize: Int
    override val totalSize: Int
    init{
        val availableWidth = itemSizesProvider.screenWidth() - itemSizesProvider.horizontalPadding() - itemSizesProvider.extraHorizontalPadding()
        // Example: available width 1000, minimum width 230 and spacing 20 give spanCount 4 and
        // itemSize (1000 − 80) / 4 = 230, unless maxItemSize is lower.
        spanCount = (availableWidth / (itemSizesProvider.minItemWidth() + itemSizesProvider.itemSpacing())).toInt()
        itemSize = min(
            ((availableWidth) - (spanCount * itemSizesProvider.itemSpacing())) / (spanCount),
            itemSizesProvider.maxItemSize()
        ).toInt()

        paddedItemSize = Rounding.roundToInt(itemSize + itemSizesProvider.itemPaddingStart() + itemSizesProvider.itemPaddingEnd() + itemSizesProvider.itemMargin())

        totalSize = Rounding.roundToInt(paddedItemSize + itemSizesProvider.cellPaddingStart() + itemSizesProvider.cellPaddingEnd() + itemSizesProvider.cellMargin())
    }

}
