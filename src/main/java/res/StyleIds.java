package res;

import pads.loops.dj.make.music.beat.R;

/** The app's style ids under the names its callers use. */
public final class StyleIds {
    public static final int AppDialogStyle = R.style.AppDialogStyle;

    private StyleIds() {
    }
}
