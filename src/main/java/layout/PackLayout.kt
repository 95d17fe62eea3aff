package layout

/**
 * Sizes, in pixels, for laying out a horizontal list of packs: the screen width, the list's
 * offsets, the pack items' bounds and spacing, and the title rows.
 */
interface PackLayout {
    fun getScreenWidth(): Float

    fun getPacksStartOffset(): Float

    fun getPacksEndOffset(): Float

    fun getPackMinSize(): Float

    fun getPackMaxSize(): Float

    fun getPackEndMargin(): Float

    fun getPackItemTitleHeight(): Float

    fun getPackItemGenreHeight(): Float

    fun getPackItemTitleTopMargin(): Float

    fun getPacksTitleTopMargin(): Float

    fun getPacksTitleBottomMargin(): Float

    fun getPacksTitleHeight(): Float
}
