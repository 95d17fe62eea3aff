/*
 * Maps a pad group's ordinal to the drawable id for its pack background, in a normal and a pressed
 * variant. Both methods look the group up by position in PadsGroup.values() and then choose the
 * drawable with an exhaustive when, so adding a group constant requires a new branch in each.
 */
package app.ui

import app.resources.DrawableIds
import pads.loops.dj.make.music.beat.common.entity.PadsGroup

object PadsColors {

    fun getPackBackground(ordinalId: Int): Int {
        // ordinalId must lie in 0 until PadsGroup.values().size; any other value throws
        // ArrayIndexOutOfBoundsException before the when runs.
        val group = PadsGroup.values()[ordinalId]
        return when (group) {
            PadsGroup.BEAT -> DrawableIds.pack_background_beat
            PadsGroup.BASS -> DrawableIds.pack_background_bass
            PadsGroup.LEAD -> DrawableIds.pack_background_lead
            PadsGroup.SYNTH -> DrawableIds.pack_background_synth
        }
    }

    fun getPackBackgroundPressed(ordinalId: Int): Int {
        // Same lookup and range rule as getPackBackground, returning the pressed-state drawable
        // instead.
        val group = PadsGroup.values()[ordinalId]
        return when (group) {
            PadsGroup.BEAT -> DrawableIds.pack_background_beat_pressed
            PadsGroup.BASS -> DrawableIds.pack_background_bass_pressed
            PadsGroup.LEAD -> DrawableIds.pack_background_lead_pressed
            PadsGroup.SYNTH -> DrawableIds.pack_background_synth_pressed
        }
    }

}
