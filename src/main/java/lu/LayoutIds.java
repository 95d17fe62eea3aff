package lu;

import pads.loops.dj.make.music.beat.R;

/** The app's layout ids under the names its callers use. */
public final class LayoutIds {
    public static final int dialog_academy_exit_pack_popup = R.layout.dialog_academy_exit_pack_popup;
    public static final int view_loop = R.layout.view_loop;

    private LayoutIds() {
    }
}
