/*
 * Supplies sizes for the general pack list from the non-category resources for min size, max size,
 * end margin and the list's start and end offsets. The width can be passed in explicitly, or the
 * secondary constructor measures it from the Activity's default display. Every value is fixed at
 * construction.
 */
package layout

import android.app.Activity
import android.content.Context
import pads.loops.dj.make.music.beat.R

class PackListLayout(context: Context, displayWidth: Int) : BasePackLayout(context) {

    /**
     * The Activity serves as the Context too, so the base class and this class read from the same
     * resources.
     */
    constructor(activity: Activity): this(activity, activity.getScreenWidth())

    /**
     * Stores the constructor parameter as a Float under the same name, and getScreenWidth returns
     * this stored value.
     */
    private val displayWidth = displayWidth.toFloat()

    private val packMinSize = context.readDimension(R.dimen.pack_item_min_size)

    private val packMaxSize = context.readDimension(R.dimen.pack_item_max_size)

    private val packEndMargin = context.readDimension(R.dimen.pack_item_end_margin)

    private val packsListStartOffset = context.readDimension(R.dimen.packs_list_start_offset)

    private val packsListEndOffset = context.readDimension(R.dimen.packs_list_end_offset)

    override fun getScreenWidth() = displayWidth

    override fun getPacksStartOffset(): Float {
        return packsListStartOffset
    }

    override fun getPackMinSize(): Float {
        return packMinSize
    }

    override fun getPacksEndOffset(): Float {
        return packsListEndOffset
    }

    override fun getPackMaxSize(): Float {
        return packMaxSize
    }

    override fun getPackEndMargin(): Float {
        return packEndMargin
    }

}
