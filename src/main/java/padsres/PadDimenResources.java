package padsres;

import pads.loops.dj.make.music.beat.R;

/** The app's dimension ids under the names its callers use. */
public final class PadDimenResources {
    public static final int pads_item_corner_radius = R.dimen.pads_item_corner_radius;

    private PadDimenResources() {
    }
}
