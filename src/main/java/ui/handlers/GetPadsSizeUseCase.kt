package ui.handlers

import an.Single2

import pads.loops.dj.make.music.beat.common.entity.Pack
import pads.loops.dj.make.music.beat.common.entity.PadsSize

/**
 * The PadsSize is returned wrapped in Single2, not computed on the call.
 */
interface GetPadsSizeUseCase : Handler2<Pack, Single2<PadsSize>>
