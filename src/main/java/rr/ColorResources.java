/*
 * Holds thirty colour resource ids from the generated R class. Most come in start/end pairs for
 * gradients, three pairs for each of the bass, beat, lead and synth packs, followed by the
 * select-level colours; callers resolve a value with ContextCompat.getColor or Resources.getColor.
 */
package rr;

import pads.loops.dj.make.music.beat.R;

/** The app's colour ids under the names its callers use. */
public final class ColorResources {
    /**
     * Bass pairs come first: loop playing, pad disabled, then pad. Sorting puts each _end_color
     * field above its _start_color twin, so a gradient built from neighbouring fields in file
     * order would run backwards; take the start field for the first colour.
     */
    public static final int pack_bass_loop_playing_gradient_end_color = R.color.pack_bass_loop_playing_gradient_end_color;
    public static final int pack_bass_loop_playing_gradient_start_color = R.color.pack_bass_loop_playing_gradient_start_color;
    public static final int pack_bass_pad_disabled_gradient_end_color = R.color.pack_bass_pad_disabled_gradient_end_color;
    public static final int pack_bass_pad_disabled_gradient_start_color = R.color.pack_bass_pad_disabled_gradient_start_color;
    public static final int pack_bass_pad_gradient_end_color = R.color.pack_bass_pad_gradient_end_color;
    public static final int pack_bass_pad_gradient_start_color = R.color.pack_bass_pad_gradient_start_color;
    /**
     * Beat pairs, in the same order and with the same end-before-start layout as the bass block.
     */
    public static final int pack_beat_loop_playing_gradient_end_color = R.color.pack_beat_loop_playing_gradient_end_color;
    public static final int pack_beat_loop_playing_gradient_start_color = R.color.pack_beat_loop_playing_gradient_start_color;
    public static final int pack_beat_pad_disabled_gradient_end_color = R.color.pack_beat_pad_disabled_gradient_end_color;
    public static final int pack_beat_pad_disabled_gradient_start_color = R.color.pack_beat_pad_disabled_gradient_start_color;
    public static final int pack_beat_pad_gradient_end_color = R.color.pack_beat_pad_gradient_end_color;
    public static final int pack_beat_pad_gradient_start_color = R.color.pack_beat_pad_gradient_start_color;
    /**
     * Lead pairs, laid out like the bass block.
     */
    public static final int pack_lead_loop_playing_gradient_end_color = R.color.pack_lead_loop_playing_gradient_end_color;
    public static final int pack_lead_loop_playing_gradient_start_color = R.color.pack_lead_loop_playing_gradient_start_color;
    public static final int pack_lead_pad_disabled_gradient_end_color = R.color.pack_lead_pad_disabled_gradient_end_color;
    public static final int pack_lead_pad_disabled_gradient_start_color = R.color.pack_lead_pad_disabled_gradient_start_color;
    public static final int pack_lead_pad_gradient_end_color = R.color.pack_lead_pad_gradient_end_color;
    public static final int pack_lead_pad_gradient_start_color = R.color.pack_lead_pad_gradient_start_color;
    /**
     * Synth pairs, laid out like the bass block, end before start in each pair.
     */
    public static final int pack_synth_loop_playing_gradient_end_color = R.color.pack_synth_loop_playing_gradient_end_color;
    public static final int pack_synth_loop_playing_gradient_start_color = R.color.pack_synth_loop_playing_gradient_start_color;
    public static final int pack_synth_pad_disabled_gradient_end_color = R.color.pack_synth_pad_disabled_gradient_end_color;
    public static final int pack_synth_pad_disabled_gradient_start_color = R.color.pack_synth_pad_disabled_gradient_start_color;
    public static final int pack_synth_pad_gradient_end_color = R.color.pack_synth_pad_gradient_end_color;
    public static final int pack_synth_pad_gradient_start_color = R.color.pack_synth_pad_gradient_start_color;
    /**
     * One single colour per pack kind, not a pair, for the same four kinds as the gradients above.
     */
    public static final int select_level_inactive_bass_pack_color = R.color.select_level_inactive_bass_pack_color;
    public static final int select_level_inactive_beat_pack_color = R.color.select_level_inactive_beat_pack_color;
    public static final int select_level_inactive_lead_pack_color = R.color.select_level_inactive_lead_pack_color;
    public static final int select_level_inactive_synth_pack_color = R.color.select_level_inactive_synth_pack_color;
    /**
     * Two further select-level item colours, neither tied to a pack kind by name.
     */
    public static final int select_level_item_active_pad_level_disabled = R.color.select_level_item_active_pad_level_disabled;
    public static final int select_level_item_inactive_pad = R.color.select_level_item_inactive_pad;

    /**
     * Constants only; the class cannot be instantiated from outside.
     */
    private ColorResources() {
    }
}
