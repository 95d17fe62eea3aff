/*
 * Holds ten layout resource ids copied from the generated R class under the layouts' own names;
 * callers pass them to LayoutInflater.inflate or use them as a fragment's content layout.
 */
package res;

import pads.loops.dj.make.music.beat.R;

/** The app's layout ids under the names its callers use. */
public final class LayoutIds {
    public static final int dialog_exit_gift_popup = R.layout.dialog_exit_gift_popup;
    public static final int fragment_academy_level_result_failed = R.layout.fragment_academy_level_result_failed;
    public static final int fragment_academy_level_result_success = R.layout.fragment_academy_level_result_success;
    public static final int fragment_academy_pads = R.layout.fragment_academy_pads;
    public static final int fragment_select_level = R.layout.fragment_select_level;
    public static final int item_pads_group = R.layout.item_pads_group;
    public static final int v_multi_choice_on_boarding_genres = R.layout.v_multi_choice_on_boarding_genres;
    public static final int v_multi_choice_on_boarding_levels = R.layout.v_multi_choice_on_boarding_levels;
    public static final int v_multi_choice_on_boarding_packs_apps = R.layout.v_multi_choice_on_boarding_packs_apps;
    public static final int view_pads_hint = R.layout.view_pads_hint;

    /**
     * The private constructor keeps this a holder of constants, so no instance can be made outside
     * the class.
     */
    private LayoutIds() {
    }
}
