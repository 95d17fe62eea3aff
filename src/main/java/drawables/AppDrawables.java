package drawables;

import pads.loops.dj.make.music.beat.R;

/** The app's drawable ids under the names its callers use. */
public final class AppDrawables {
    public static final int ic_notification = R.drawable.ic_notification;

    private AppDrawables() {
    }
}
