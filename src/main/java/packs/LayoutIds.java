package packs;

import pads.loops.dj.make.music.beat.R;

/** The app's layout ids under the names its callers use. */
public final class LayoutIds {
    public static final int item_pack = R.layout.item_pack;

    private LayoutIds() {
    }
}
