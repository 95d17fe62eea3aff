package onboarding;

import pads.loops.dj.make.music.beat.R;

/** The app's layout ids under the names its callers use. */
public final class LayoutIds {
    public static final int v_multi_page_on_boarding_last_page = R.layout.v_multi_page_on_boarding_last_page;
    public static final int v_multi_page_on_boarding_page = R.layout.v_multi_page_on_boarding_page;

    private LayoutIds() {
    }
}
