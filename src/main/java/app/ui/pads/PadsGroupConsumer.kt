/*
 * Adapts PadsGroupHandler to the Handler2 interface by passing each PadsGroup it receives straight
 * to handleGroup.
 */
package app.ui.pads

import app.pads.audio.PadsGroupHandler
import ui.handlers.Handler2
import pads.loops.dj.make.music.beat.common.entity.PadsGroup

class PadsGroupConsumer(private val padStateHandler: PadsGroupHandler) :
    Handler2<PadsGroup, Unit> {

    override fun handle(input: PadsGroup) {
        padStateHandler.handleGroup(input)
    }
}
