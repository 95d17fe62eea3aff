/*
 * Holds view ids copied from the generated R class, in alphabetical order rather than by screen,
 * for findViewById or binding code. An id's value comes from its name alone, so one constant finds
 * the view in whichever inflated layout contains it, and findViewById returns null when the layout
 * lacks it.
 */
package res;

import pads.loops.dj.make.music.beat.R;

/** The app's view ids under the names its callers use. */
public final class ResourceIds {
    /**
     * Ids that share a prefix, such as the academyPads* and tvAcademyResult* runs, sit together
     * only because of sorting; nothing here ties them to one layout.
     */
    public static final int academyPadsAppbar = R.id.academyPadsAppbar;
    public static final int academyPadsLoops = R.id.academyPadsLoops;
    public static final int academyPadsPads = R.id.academyPadsPads;
    /**
     * bSelectedLevel sorts first, away from the other ids that carry SelectLevel in their names.
     */
    public static final int bSelectedLevel = R.id.bSelectedLevel;
    public static final int flAcademyPadsBanner = R.id.flAcademyPadsBanner;
    public static final int flPadsBanner = R.id.flPadsBanner;
    public static final int flSelectLevelBanner = R.id.flSelectLevelBanner;
    public static final int ivBack = R.id.ivBack;
    public static final int ivSelectLevelBack = R.id.ivSelectLevelBack;
    public static final int ivSelectLevelPackCower = R.id.ivSelectLevelPackCower;
    public static final int ivSelectLevelStar = R.id.ivSelectLevelStar;
    public static final int ivSelectLevelStarBackground = R.id.ivSelectLevelStarBackground;
    public static final int lavAcademyResultSuccessStars = R.id.lavAcademyResultSuccessStars;
    public static final int levelsExpanded = R.id.levelsExpanded;
    public static final int pbAcademyLevelProgress = R.id.pbAcademyLevelProgress;
    public static final int plpvAcademyPads = R.id.plpvAcademyPads;
    public static final int rvSelectLevel = R.id.rvSelectLevel;
    public static final int tvAcademyDone = R.id.tvAcademyDone;
    public static final int tvAcademyLessonNumber = R.id.tvAcademyLessonNumber;
    /**
     * The seven tvAcademyResultFailed* ids follow as one block; lavAcademyResultSuccessStars sorts
     * ahead of them, apart from the other success ids below.
     */
    public static final int tvAcademyResultFailedGoToLessonsButton = R.id.tvAcademyResultFailedGoToLessonsButton;
    public static final int tvAcademyResultFailedLevel = R.id.tvAcademyResultFailedLevel;
    public static final int tvAcademyResultFailedOops = R.id.tvAcademyResultFailedOops;
    public static final int tvAcademyResultFailedReplayButton = R.id.tvAcademyResultFailedReplayButton;
    public static final int tvAcademyResultFailedSkipButton = R.id.tvAcademyResultFailedSkipButton;
    public static final int tvAcademyResultFailedTitle = R.id.tvAcademyResultFailedTitle;
    public static final int tvAcademyResultFailedWrongLoop = R.id.tvAcademyResultFailedWrongLoop;
    /**
     * Seven tvAcademyResultSuccess* ids in a row; a caller that needs every success-result view
     * also needs lavAcademyResultSuccessStars above.
     */
    public static final int tvAcademyResultSuccessAccuracy = R.id.tvAcademyResultSuccessAccuracy;
    public static final int tvAcademyResultSuccessAccuracyLabel = R.id.tvAcademyResultSuccessAccuracyLabel;
    public static final int tvAcademyResultSuccessBest = R.id.tvAcademyResultSuccessBest;
    public static final int tvAcademyResultSuccessLevel = R.id.tvAcademyResultSuccessLevel;
    public static final int tvAcademyResultSuccessNextButton = R.id.tvAcademyResultSuccessNextButton;
    public static final int tvAcademyResultSuccessReplayButton = R.id.tvAcademyResultSuccessReplayButton;
    public static final int tvAcademyResultSuccessTitle = R.id.tvAcademyResultSuccessTitle;
    public static final int tvPackName = R.id.tvPackName;
    public static final int tvSelectLevelStars = R.id.tvSelectLevelStars;
    public static final int tvSelectLevelTitle = R.id.tvSelectLevelTitle;
    public static final int vSelectLevelHeaderBackground = R.id.vSelectLevelHeaderBackground;

    /**
     * No instances: the class only carries the constants.
     */
    private ResourceIds() {
    }
}
