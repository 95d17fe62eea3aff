package academyres;

import pads.loops.dj.make.music.beat.R;

/** The app's string ids under the names its callers use. */
public final class StringResources {
    public static final int academy_tap_word = R.string.academy_tap_word;

    private StringResources() {
    }
}
