package ui.handlers

import io.reactivex.Single

import pads.loops.dj.make.music.beat.common.entity.Pack
import pads.loops.dj.make.music.beat.common.entity.PadsSize

/**
 * The PadsSize is returned wrapped in Single, not computed on the call.
 */
interface GetPadsSizeUseCase : Handler2<Pack, Single<PadsSize>>
