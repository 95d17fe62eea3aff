package layout;

import pads.loops.dj.make.music.beat.R;

/** The app's view ids under the names its callers use. */
public final class PadsLayoutIds {
    public static final int loop_button_0 = R.id.loop_button_0;
    public static final int loop_button_11 = R.id.loop_button_11;
    public static final int pad_button_4 = R.id.pad_button_4;

    private PadsLayoutIds() {
    }
}
