/*
 * Re-exports eight pack background drawables, a normal and a pressed one for each of four pack
 * kinds, for callers outside the R class.
 */
package app.resources;

import pads.loops.dj.make.music.beat.R;

/** The app's drawable ids under the names its callers use. */
public final class DrawableIds {
    /**
     * Each pair below is a normal background followed by its _pressed variant.
     */
    public static final int pack_background_bass = R.drawable.pack_background_bass;
    public static final int pack_background_bass_pressed = R.drawable.pack_background_bass_pressed;
    public static final int pack_background_beat = R.drawable.pack_background_beat;
    public static final int pack_background_beat_pressed = R.drawable.pack_background_beat_pressed;
    public static final int pack_background_lead = R.drawable.pack_background_lead;
    public static final int pack_background_lead_pressed = R.drawable.pack_background_lead_pressed;
    public static final int pack_background_synth = R.drawable.pack_background_synth;
    public static final int pack_background_synth_pressed = R.drawable.pack_background_synth_pressed;

    /**
     * Private, so the class cannot be instantiated from outside; it only holds ids.
     */
    private DrawableIds() {
    }
}
