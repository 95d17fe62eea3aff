package res;

import pads.loops.dj.make.music.beat.R;

/** The app's dimension ids under the names its callers use. */
public final class Dimens {
    public static final int onboarding_horizontal_covers_spacing = R.dimen.onboarding_horizontal_covers_spacing;

    private Dimens() {
    }
}
