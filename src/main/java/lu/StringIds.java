package lu;

import pads.loops.dj.make.music.beat.R;

/** The app's string ids under the names its callers use. */
public final class StringIds {
    public static final int loop_view_tag = R.string.loop_view_tag;

    private StringIds() {
    }
}
