package layout

/**
 * A horizontal pack list's layout read as cell sizes: the list is shared from its start offset,
 * an item is its square cover over its title and genre rows, and the cell adds the category
 * title row above it.
 */
interface SizesProvider : PackLayout, ItemSizesProvider {
    override fun screenWidth() = getScreenWidth()

    override fun horizontalPadding() = getPacksStartOffset()

    override fun extraHorizontalPadding() = getPacksEndOffset()

    override fun minItemWidth() = getPackMinSize()

    override fun maxItemSize() = getPackMaxSize()

    override fun itemSpacing() = getPackEndMargin()

    override fun itemPaddingStart() = getPackItemTitleTopMargin()

    override fun itemPaddingEnd() = getPackItemGenreHeight()

    override fun itemMargin() = getPackItemTitleHeight()

    override fun cellPaddingStart() = getPacksTitleTopMargin()

    override fun cellPaddingEnd() = getPacksTitleBottomMargin()

    override fun cellMargin() = getPacksTitleHeight()
}
