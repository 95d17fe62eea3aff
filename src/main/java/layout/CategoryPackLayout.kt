/*
 * Supplies sizes for category pack rows: the screen width comes from the Activity's default
 * display, and the category-specific resources give min size, end margin and start and end
 * offsets. It shares the pack_item_max_size resource with PackListLayout. Every value is read once
 * in the constructor, so a later change in display width is not picked up.
 */
package layout

import android.app.Activity
import pads.loops.dj.make.music.beat.R

class CategoryPackLayout(activity: Activity) : BasePackLayout(activity) {

    /**
     * Converted to Float so it matches the other pixel values the getters return.
     */
    private val screenWidth = activity.getScreenWidth().toFloat()

    private val categoryPackMinSize = activity.readDimension(R.dimen.category_pack_item_min_size)

    private val packMaxSize = activity.readDimension( R.dimen.pack_item_max_size)

    private val categoryPackEndMargin = activity.readDimension( R.dimen.category_pack_item_end_margin)

    private val categoryPacksStartOffset = activity.readDimension(R.dimen.category_packs_start_offset)

    private val categoryPacksEndOffset = activity.readDimension( R.dimen.category_packs_end_offset)

    override fun getScreenWidth() = screenWidth

    override fun getPacksStartOffset() = categoryPacksStartOffset

    override fun getPackMinSize() = categoryPackMinSize

    override fun getPacksEndOffset() = categoryPacksEndOffset

    override fun getPackMaxSize() = packMaxSize

    override fun getPackEndMargin() = categoryPackEndMargin


}
