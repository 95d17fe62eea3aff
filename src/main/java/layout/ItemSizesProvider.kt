package layout

/**
 * Pixel sizes from which a grid or list cell is computed: the width to share, the item bounds and
 * spacing, the padding around an item and around its cell.
 */
interface ItemSizesProvider {
    fun screenWidth(): Float

    fun horizontalPadding(): Float

    fun extraHorizontalPadding(): Float

    fun minItemWidth(): Float

    fun maxItemSize(): Float

    fun itemSpacing(): Float

    fun itemPaddingStart(): Float

    fun itemPaddingEnd(): Float

    fun itemMargin(): Float

    fun cellPaddingStart(): Float

    fun cellPaddingEnd(): Float

    fun cellMargin(): Float
}
