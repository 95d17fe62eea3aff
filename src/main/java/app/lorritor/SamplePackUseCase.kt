package app.lorritor

import an.w_2
import ui.handlers.Handler2
import pads.loops.dj.make.music.beat.common.entity.SamplePack

/**
 * Takes a sample pack and hands back a stream of Boolean results.
 */
interface SamplePackUseCase : Handler2<SamplePack, w_2<Boolean>>
