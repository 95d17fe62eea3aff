/*
 * Holds four dimension resource ids from the generated R class under the same names; callers read
 * the sizes with Resources.getDimensionPixelSize or getDimension, and each value equals its R
 * field.
 */
package res;

import pads.loops.dj.make.music.beat.R;

/** The app's dimension ids under the names its callers use. */
public final class DimenRes {
    public static final int dashboard_hint_corner_radius = R.dimen.dashboard_hint_corner_radius;
    public static final int dashboard_hint_side_margin = R.dimen.dashboard_hint_side_margin;
    public static final int dashboard_hint_side_padding = R.dimen.dashboard_hint_side_padding;
    public static final int dashboard_hint_top_bottom_padding = R.dimen.dashboard_hint_top_bottom_padding;

    private DimenRes() {
    }
}
