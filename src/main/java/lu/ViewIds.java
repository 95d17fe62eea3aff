package lu;

import pads.loops.dj.make.music.beat.R;

/** The app's view ids under the names its callers use. */
public final class ViewIds {
    public static final int loopProgress = R.id.loopProgress;
    public static final int loopTitle = R.id.loopTitle;
    public static final int loop_gradient = R.id.loop_gradient;
    public static final int vLoopBackground = R.id.vLoopBackground;

    private ViewIds() {
    }
}
