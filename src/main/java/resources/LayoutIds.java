/*
 * Holds seven layout resource ids from the generated R class under the same names, for inflating
 * the dialogs, fragment and onboarding views they name; each value equals its R field, so these
 * ids and R's can be used interchangeably.
 */
package resources;

import pads.loops.dj.make.music.beat.R;

/** The app's layout ids under the names its callers use. */
public final class LayoutIds {
    public static final int dialog_delete_recording = R.layout.dialog_delete_recording;
    public static final int fragment_special_offer = R.layout.fragment_special_offer;
    public static final int v_multi_choice_on_boarding_pack_app_item = R.layout.v_multi_choice_on_boarding_pack_app_item;
    public static final int v_multi_choice_on_boarding_paywall = R.layout.v_multi_choice_on_boarding_paywall;
    public static final int v_multi_choice_on_boarding_personalizing_progress = R.layout.v_multi_choice_on_boarding_personalizing_progress;
    public static final int v_multi_choice_on_boarding_start_page = R.layout.v_multi_choice_on_boarding_start_page;
    public static final int v_multi_choice_on_boarding_trial_guide = R.layout.v_multi_choice_on_boarding_trial_guide;

    private LayoutIds() {
    }
}
