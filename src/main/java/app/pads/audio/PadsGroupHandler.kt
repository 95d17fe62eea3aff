/*
 * Declares a single callback that receives one PadsGroup to act on.
 */
package app.pads.audio

import pads.loops.dj.make.music.beat.common.entity.PadsGroup

interface PadsGroupHandler {
    fun handleGroup(group: PadsGroup)
}
