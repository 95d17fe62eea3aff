package lu;

import pads.loops.dj.make.music.beat.R;

/** The app's style ids under the names its callers use. */
public final class StyleIds {
    public static final int AppDialogStyle = R.style.AppDialogStyle;
    public static final int LoopSelectedTextStyle = R.style.LoopSelectedTextStyle;
    public static final int LoopTextStyle = R.style.LoopTextStyle;

    private StyleIds() {
    }
}
