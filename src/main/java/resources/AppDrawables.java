package resources;

import pads.loops.dj.make.music.beat.R;

/** The app's drawable ids under the names its callers use. */
public final class AppDrawables {
    public static final int ic_cover_empty_state = R.drawable.ic_cover_empty_state;

    private AppDrawables() {
    }
}
