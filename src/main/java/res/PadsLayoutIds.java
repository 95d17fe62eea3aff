package res;

import pads.loops.dj.make.music.beat.R;

/** The app's view ids under the names its callers use. */
public final class PadsLayoutIds {
    public static final int btnClaimGift = R.id.btnClaimGift;
    public static final int btnNegative = R.id.btnNegative;
    public static final int ivPackCover = R.id.ivPackCover;
    public static final int padsBall = R.id.padsBall;
    public static final int padsGridLayout = R.id.padsGridLayout;

    private PadsLayoutIds() {
    }
}
