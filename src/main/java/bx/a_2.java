package bx;

import pads.loops.dj.make.music.beat.R;

/** The app's raw resource ids under the names its callers use. */
public final class a_2 {
    public static final int loopmaker_android_pdfiles = R.raw.loopmaker_android_pdfiles;

    private a_2() {
    }
}
