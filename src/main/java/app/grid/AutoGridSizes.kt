/*
 * Derives grid item sizes by fitting a fractional item count into the screen width, then adds item
 * padding and cell padding in turn.
 */
package app.grid

import layout.ItemSizesProvider
import numbers.Rounding

internal class AutoGridSizes(itemSizesProvider: ItemSizesProvider): ItemSizes{
    val spanCount: Int
    override val itemSize: Int
    val paddedItemSize: Int
    override val totalSize: Int

    init{
        val availableWidth = itemSizesProvider.screenWidth() - itemSizesProvider.horizontalPadding()
        // Only a rounded fit of exactly 4 gives 3.5; any other count gives 2.5. Example: available
        // width 1000, minimum width 230 and spacing 20 fit 4, so the factor is 3.5, spanCount is 3
        // and itemSize is (1000 − 60) / 3.5 ≈ 268, unless maxItemSize is lower.
        val possibleSpanCount = getSizeFactor(Rounding.roundToInt(availableWidth / (itemSizesProvider.minItemWidth() + itemSizesProvider.itemSpacing())))

        spanCount = possibleSpanCount.toInt()

        // The item size is divided by the fractional factor, not by the whole span count
        itemSize = (
            ((availableWidth) - (spanCount * itemSizesProvider.itemSpacing())) / (possibleSpanCount)
        ).coerceAtMost(itemSizesProvider.maxItemSize()).toInt()

        paddedItemSize = Rounding.roundToInt(itemSize + itemSizesProvider.itemPaddingStart() + itemSizesProvider.itemPaddingEnd() + itemSizesProvider.itemMargin())

        totalSize = Rounding.roundToInt(paddedItemSize + itemSizesProvider.cellPaddingStart() + itemSizesProvider.cellPaddingEnd() + itemSizesProvider.cellMargin())
    }


    fun getSizeFactor(spanCount: Int): Float{
        return if(spanCount == 4){
            3.5f
        } else {
            2.5f
        }
    }

}
