/*
 * Republishes five dimension ids from the generated R class with unchanged names, so callers can
 * reach them through this class; renaming or removing one of these resources makes this file fail
 * to compile.
 */
package res;

import pads.loops.dj.make.music.beat.R;

/** The app's dimension ids under the names its callers use. */
public final class DimenResources {
    public static final int academy_level_hint_triangle_width = R.dimen.academy_level_hint_triangle_width;
    public static final int pads_hint_side_padding = R.dimen.pads_hint_side_padding;
    public static final int pads_hint_top_padding = R.dimen.pads_hint_top_padding;
    public static final int select_level_item_corner_radius = R.dimen.select_level_item_corner_radius;
    public static final int select_level_item_side_margin = R.dimen.select_level_item_side_margin;

    private DimenResources() {
    }
}
