/*
 * Copies the app's drawable resource ids from R into static fields, so code in other packages
 * reads them through this class instead of R.
 */
package res;

import pads.loops.dj.make.music.beat.R;

/** The app's drawable ids under the names its callers use. */
public final class AppDrawables {
    public static final int ic_dj_it = R.drawable.ic_dj_it;
    public static final int ic_guitar_play = R.drawable.ic_guitar_play;
    /**
     * Seven multisubs onboarding cover ids follow, each suffix pairing a c number with an r
     * number.
     */
    public static final int ic_multisubs_ob_cover_c0_r1 = R.drawable.ic_multisubs_ob_cover_c0_r1;
    public static final int ic_multisubs_ob_cover_c0_r2 = R.drawable.ic_multisubs_ob_cover_c0_r2;
    public static final int ic_multisubs_ob_cover_c1_r1 = R.drawable.ic_multisubs_ob_cover_c1_r1;
    public static final int ic_multisubs_ob_cover_c2_r1 = R.drawable.ic_multisubs_ob_cover_c2_r1;
    public static final int ic_multisubs_ob_cover_c2_r2 = R.drawable.ic_multisubs_ob_cover_c2_r2;
    public static final int ic_multisubs_ob_cover_c3_r1 = R.drawable.ic_multisubs_ob_cover_c3_r1;
    public static final int ic_multisubs_ob_cover_c3_r2 = R.drawable.ic_multisubs_ob_cover_c3_r2;
    public static final int ic_tuner = R.drawable.ic_tuner;

    /**
     * The private constructor means the class only holds constants and is never instantiated.
     */
    private AppDrawables() {
    }
}
