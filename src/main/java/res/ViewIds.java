/*
 * Holds four view ids from the generated R class under their own names, for findViewById in the
 * multi-choice onboarding views; an id alone does not say which layout holds the view.
 */
package res;

import pads.loops.dj.make.music.beat.R;

/** The app's view ids under the names its callers use. */
public final class ViewIds {
    public static final int glMultiChoiceOnBoardingGenres = R.id.glMultiChoiceOnBoardingGenres;
    public static final int pbMultiChoiceOnBoardingPageProgress = R.id.pbMultiChoiceOnBoardingPageProgress;
    public static final int rgMultiChoiceOnBoardingLevel = R.id.rgMultiChoiceOnBoardingLevel;
    public static final int tvMultiChoiceOnBoardingPacksAppsTitle = R.id.tvMultiChoiceOnBoardingPacksAppsTitle;

    private ViewIds() {
    }
}
