package academy;

import pads.loops.dj.make.music.beat.R;

/** The app's layout ids under the names its callers use. */
public final class LayoutIds {
    public static final int item_select_level = R.layout.item_select_level;

    private LayoutIds() {
    }
}
