/*
 * Handler that takes a SamplePack and yields a single Boolean answer.
 */
package app.lorritor

import io.reactivex.Single
import ui.handlers.Handler2
import pads.loops.dj.make.music.beat.common.entity.SamplePack

interface SamplePackUseCase : Handler2<SamplePack, Single<Boolean>>
