/*
 * Copies seven view ids from the app's R class into constants of this package, so callers here
 * read them without importing R.
 */
package academy;

import pads.loops.dj.make.music.beat.R;

/** The app's view ids under the names its callers use. */
public final class ResourceIds {
    public static final int apvSelectLevelItem = R.id.apvSelectLevelItem;
    public static final int ivSelectLevelItemFirstStar = R.id.ivSelectLevelItemFirstStar;
    public static final int ivSelectLevelItemSecondStar = R.id.ivSelectLevelItemSecondStar;
    public static final int ivSelectLevelItemStatus = R.id.ivSelectLevelItemStatus;
    public static final int ivSelectLevelItemThirdStar = R.id.ivSelectLevelItemThirdStar;
    public static final int tvSelectLevelItemAD = R.id.tvSelectLevelItemAD;
    public static final int tvSelectLevelItemTitle = R.id.tvSelectLevelItemTitle;

    /**
     * Private so the holder is never instantiated; it only carries static constants.
     */
    private ResourceIds() {
    }
}
