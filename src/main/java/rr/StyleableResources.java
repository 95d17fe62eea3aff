/*
 * Holds the ActiveLoopsPadsView styleable from the generated R class, for reading that view's XML
 * attributes.
 */
package rr;

import pads.loops.dj.make.music.beat.R;

/** The app's styleable ids under the names its callers use. */
public final class StyleableResources {
    /**
     * Pass this array to obtainStyledAttributes; the five ints below are indexes into the returned
     * TypedArray, not attribute ids.
     */
    public static final int[] ActiveLoopsPadsView = R.styleable.ActiveLoopsPadsView;
    public static final int ActiveLoopsPadsView_active_loops_pads_level_disabled_color = R.styleable.ActiveLoopsPadsView_active_loops_pads_level_disabled_color;
    public static final int ActiveLoopsPadsView_inactive_loops_pads_level_disabled_color = R.styleable.ActiveLoopsPadsView_inactive_loops_pads_level_disabled_color;
    public static final int ActiveLoopsPadsView_loops_pads_corner_radius = R.styleable.ActiveLoopsPadsView_loops_pads_corner_radius;
    public static final int ActiveLoopsPadsView_loops_pads_margin = R.styleable.ActiveLoopsPadsView_loops_pads_margin;
    public static final int ActiveLoopsPadsView_pads_top_margin = R.styleable.ActiveLoopsPadsView_pads_top_margin;

    private StyleableResources() {
    }
}
