/*
 * Holds three dimension ids from the generated R class for the select-level item's pads view;
 * callers turn them into pixels with Resources.getDimensionPixelSize.
 */
package rr;

import pads.loops.dj.make.music.beat.R;

/** The app's dimension ids under the names its callers use. */
public final class DimenResources {
    public static final int select_level_item_pads_corner_radius = R.dimen.select_level_item_pads_corner_radius;
    public static final int select_level_item_pads_view_loops_pads_margin = R.dimen.select_level_item_pads_view_loops_pads_margin;
    public static final int select_level_item_pads_view_pads_top_margin = R.dimen.select_level_item_pads_view_pads_top_margin;

    private DimenResources() {
    }
}
