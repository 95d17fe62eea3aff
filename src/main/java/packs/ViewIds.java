package packs;

import pads.loops.dj.make.music.beat.R;

/** The app's view ids under the names its callers use. */
public final class ViewIds {
    public static final int ivPackItemImage = R.id.ivPackItemImage;

    private ViewIds() {
    }
}
