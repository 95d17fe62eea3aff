package resources;

import pads.loops.dj.make.music.beat.R;

/** The app's view ids under the names its callers use. */
public final class ViewIds {
    public static final int ivItemMultiChoiceOnBoardingPacksAppsCover = R.id.ivItemMultiChoiceOnBoardingPacksAppsCover;
    public static final int lottieProgress = R.id.lottieProgress;
    public static final int tvItemMultiChoiceOnBoardingPacksAppsTitle = R.id.tvItemMultiChoiceOnBoardingPacksAppsTitle;

    private ViewIds() {
    }
}
