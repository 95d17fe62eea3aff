package res;

import pads.loops.dj.make.music.beat.R;

/** The app's string ids under the names its callers use. */
public final class StringIds {
    public static final int multi_choice_on_boarding_apps_title = R.string.multi_choice_on_boarding_apps_title;
    public static final int multi_choice_on_boarding_packs_title = R.string.multi_choice_on_boarding_packs_title;

    private StringIds() {
    }
}
