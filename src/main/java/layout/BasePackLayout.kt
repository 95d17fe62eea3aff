/*
 * Reads the pack-title and pack-item dimensions shared by every pack layout from resources once,
 * at construction, and serves them through SizesProvider getters. Subclasses supply screen width,
 * offsets, minimum and maximum pack size and end margin. Each value is a Float in pixels as
 * returned by getDimension, or 0 when the context or its resources are null. The companion
 * extension measures an Activity's display width for subclasses to use.
 */
package layout

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import pads.loops.dj.make.music.beat.R

abstract class BasePackLayout(context: Context) : SizesProvider {

    private val packItemTitleHeight = context.readDimension( R.dimen.pack_item_title_height)

    private val packItemGenreHeight = context.readDimension( R.dimen.pack_item_genre_height)

    private val packItemTitleTopMargin = context.readDimension( R.dimen.pack_item_title_top_margin)

    private val packsTitleHeight = context.readDimension( R.dimen.packs_title_height)

    private val packsTitleTopMargin = context.readDimension( R.dimen.packs_title_top_margin)

    private val packsTitleBottomMargin = context.readDimension( R.dimen.packs_title_bottom_margin)

    override fun getPackItemTitleHeight(): Float {
        return packItemTitleHeight
    }

    override fun getPackItemGenreHeight(): Float {
        return packItemGenreHeight
    }

    override fun getPackItemTitleTopMargin(): Float {
        return packItemTitleTopMargin
    }

    override fun getPacksTitleTopMargin(): Float {
        return packsTitleTopMargin
    }

    override fun getPacksTitleBottomMargin(): Float {
        return packsTitleBottomMargin
    }

    override fun getPacksTitleHeight(): Float {
        return packsTitleHeight
    }

    /**
     * Declared as a member extension so subclasses can call it on their own context while
     * initialising fields. A null context or null resources yields 0f instead of throwing, but an
     * unknown id still makes getDimension throw.
     */
    fun Context?.readDimension(id: Int): Float {
        return this?.resources?.getDimension(id) ?: 0f
    }

    companion object {

        /**
         * Fills a fresh DisplayMetrics from the default display. With a null Activity, window
         * manager or display the metrics stay unfilled, so the result is the default width of 0.
         */
        fun Activity?.getScreenWidth(): Int {
            val displayMetrics = DisplayMetrics()
            this?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
            return displayMetrics.widthPixels
        }
    }


}
