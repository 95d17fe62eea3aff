package padsgrid;

import pads.loops.dj.make.music.beat.R;

/** The app's view ids under the names its callers use. */
public final class PadsLayoutIds {
    public static final int padsGridLayout = R.id.padsGridLayout;

    private PadsLayoutIds() {
    }
}
