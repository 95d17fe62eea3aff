package onboarding;

import pads.loops.dj.make.music.beat.R;

/** The multi-page onboarding's view ids under the names its view holders use. */
public final class ViewIds {
    public static final int tvOnboardingPageTitle = R.id.tvOnboardingPageTitle;
    public static final int tvOnboardingPageSubTitle = R.id.tvOnboardingPageSubTitle;
    public static final int tvOnboardingLastPageTitle = R.id.tvOnboardingLastPageTitle;
    public static final int tvOnboardingLastPageSubtitle1 = R.id.tvOnboardingLastPageSubtitle1;
    public static final int tvOnboardingLastPageSubtitle2 = R.id.tvOnboardingLastPageSubtitle2;

    private ViewIds() {
    }
}
