/*
 * Handler2 answering with a plain Boolean for a given SamplePack, without Rx.
 */
package ui.handlers

import pads.loops.dj.make.music.beat.common.entity.SamplePack

interface IsPackUnlockedUseCase : Handler2<SamplePack, Boolean>
