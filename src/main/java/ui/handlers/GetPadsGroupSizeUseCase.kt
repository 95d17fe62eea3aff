/*
 * Handler2 that turns a PadsSize into an Int synchronously, with no Rx wrapper.
 */
package ui.handlers

import pads.loops.dj.make.music.beat.common.entity.PadsSize

interface GetPadsGroupSizeUseCase : Handler2<PadsSize, Int>
