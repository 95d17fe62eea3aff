package resources;

import pads.loops.dj.make.music.beat.R;

/** The app's dimension ids under the names its callers use. */
public final class Dimens {
    public static final int multi_choice_on_boarding_packs_item_bottom_margin = R.dimen.multi_choice_on_boarding_packs_item_bottom_margin;
    public static final int multi_choice_on_boarding_packs_item_cover_corner_radius = R.dimen.multi_choice_on_boarding_packs_item_cover_corner_radius;

    private Dimens() {
    }
}
