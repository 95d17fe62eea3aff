package lu;

import pads.loops.dj.make.music.beat.R;

/** The app's colour ids under the names its callers use. */
public final class Colors {
    public static final int loop_playing_text_color = R.color.loop_playing_text_color;

    private Colors() {
    }
}
