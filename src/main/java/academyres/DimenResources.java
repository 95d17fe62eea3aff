package academyres;

import pads.loops.dj.make.music.beat.R;

/** The app's dimension ids under the names its callers use. */
public final class DimenResources {
    public static final int academy_pads_tap_text_size = R.dimen.academy_pads_tap_text_size;
    public static final int pads_ball_size = R.dimen.pads_ball_size;

    private DimenResources() {
    }
}
