/*
 * Re-exports loop colour resource ids from the app's R class under the same names, so callers
 * reach them through these constants. The bass, beat, lead and synth kinds each have a default
 * text colour and a shadow colour. The playing text, progress and selected border colours are
 * shared by all kinds.
 */
package lu;

import pads.loops.dj.make.music.beat.R;

/** The app's colour ids under the names its callers use. */
public final class ColorIds {
    public static final int loop_bass_default_text_color = R.color.loop_bass_default_text_color;
    public static final int loop_bass_shadow_color = R.color.loop_bass_shadow_color;
    public static final int loop_beat_default_text_color = R.color.loop_beat_default_text_color;
    public static final int loop_beat_shadow_color = R.color.loop_beat_shadow_color;
    public static final int loop_lead_default_text_color = R.color.loop_lead_default_text_color;
    public static final int loop_lead_shadow_color = R.color.loop_lead_shadow_color;
    public static final int loop_playing_text_color = R.color.loop_playing_text_color;
    public static final int loop_progress_color = R.color.loop_progress_color;
    public static final int loop_selected_border_color = R.color.loop_selected_border_color;
    public static final int loop_synth_default_text_color = R.color.loop_synth_default_text_color;
    public static final int loop_synth_shadow_color = R.color.loop_synth_shadow_color;

    /**
     * The private constructor stops anyone from creating an instance of this constants holder.
     */
    private ColorIds() {
    }
}
