/*
 * Exposes the onboarding pages' view ids from the app's R class as constants in this package.
 */
package onboarding;

import pads.loops.dj.make.music.beat.R;

/** The app's view ids under the names its callers use. */
public final class ViewIds {
    public static final int tvOnboardingLastPageSubtitle1 = R.id.tvOnboardingLastPageSubtitle1;
    public static final int tvOnboardingLastPageSubtitle2 = R.id.tvOnboardingLastPageSubtitle2;
    public static final int tvOnboardingLastPageTitle = R.id.tvOnboardingLastPageTitle;
    public static final int tvOnboardingPageSubTitle = R.id.tvOnboardingPageSubTitle;
    public static final int tvOnboardingPageTitle = R.id.tvOnboardingPageTitle;

    /**
     * The private constructor keeps this constants-only class from being instantiated outside it.
     */
    private ViewIds() {
    }
}
