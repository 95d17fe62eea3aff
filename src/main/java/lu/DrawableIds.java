/*
 * Re-exports loop background drawable ids from the app's R class under the same names, so callers
 * reach them through these constants. The bass, beat, lead and synth kinds each have three: a
 * plain background, one suffixed next and one suffixed playing, twelve in all.
 */
package lu;

import pads.loops.dj.make.music.beat.R;

/** The app's drawable ids under the names its callers use. */
public final class DrawableIds {
    public static final int loop_background_bass = R.drawable.loop_background_bass;
    public static final int loop_background_bass_next = R.drawable.loop_background_bass_next;
    public static final int loop_background_bass_playing = R.drawable.loop_background_bass_playing;
    public static final int loop_background_beat = R.drawable.loop_background_beat;
    public static final int loop_background_beat_next = R.drawable.loop_background_beat_next;
    public static final int loop_background_beat_playing = R.drawable.loop_background_beat_playing;
    public static final int loop_background_lead = R.drawable.loop_background_lead;
    public static final int loop_background_lead_next = R.drawable.loop_background_lead_next;
    public static final int loop_background_lead_playing = R.drawable.loop_background_lead_playing;
    public static final int loop_background_synth = R.drawable.loop_background_synth;
    public static final int loop_background_synth_next = R.drawable.loop_background_synth_next;
    public static final int loop_background_synth_playing = R.drawable.loop_background_synth_playing;

    /**
     * The private constructor stops anyone from creating an instance of this constants holder.
     */
    private DrawableIds() {
    }
}
