package app.resources;

import pads.loops.dj.make.music.beat.R;

/** The app's layout ids under the names its callers use. */
public final class LayoutIds {
    public static final int view_pad = R.layout.view_pad;

    private LayoutIds() {
    }
}
