/*
 * Holds the AnimatedPackCoversView styleable from the generated R class: the int array lists the
 * attribute ids to pass to obtainStyledAttributes, and each AnimatedPackCoversView_* int is an
 * index into the returned TypedArray, not an attribute id.
 */
package res;

import pads.loops.dj.make.music.beat.R;

/** The app's styleable ids under the names its callers use. */
public final class Styleables {
    public static final int[] AnimatedPackCoversView = R.styleable.AnimatedPackCoversView;
    public static final int AnimatedPackCoversView_backgroundColor = R.styleable.AnimatedPackCoversView_backgroundColor;
    public static final int AnimatedPackCoversView_cover_image_res_pattern = R.styleable.AnimatedPackCoversView_cover_image_res_pattern;
    public static final int AnimatedPackCoversView_groups_count = R.styleable.AnimatedPackCoversView_groups_count;
    public static final int AnimatedPackCoversView_vertical_direction = R.styleable.AnimatedPackCoversView_vertical_direction;

    private Styleables() {
    }
}
