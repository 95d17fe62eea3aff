package academy;

import pads.loops.dj.make.music.beat.R;

/** The app's drawable ids under the names its callers use. */
public final class DrawableIds {
    public static final int ic_done = R.drawable.ic_done;
    public static final int ic_empty_small_star = R.drawable.ic_empty_small_star;
    public static final int ic_lock = R.drawable.ic_lock;
    public static final int ic_yellow_small_star = R.drawable.ic_yellow_small_star;

    private DrawableIds() {
    }
}
