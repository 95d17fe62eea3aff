package lu;

import pads.loops.dj.make.music.beat.R;

/** The app's view ids under the names its callers use. */
public final class PadsLayoutIds {
    public static final int btnGoToAcademy = R.id.btnGoToAcademy;
    public static final int btnNegative = R.id.btnNegative;

    private PadsLayoutIds() {
    }
}
