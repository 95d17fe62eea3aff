package res;

import pads.loops.dj.make.music.beat.R;

/** The app's layout ids under the names its callers use. */
public final class LayoutRes {
    public static final int view_dashboard_hint = R.layout.view_dashboard_hint;

    private LayoutRes() {
    }
}
