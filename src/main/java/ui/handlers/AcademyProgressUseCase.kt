/*
 * Handler2 that maps a SamplePack to a Single emitting an Int pair.
 */
package ui.handlers

import io.reactivex.Single

import pads.loops.dj.make.music.beat.common.entity.SamplePack

interface AcademyProgressUseCase :
    Handler2<SamplePack, Single<Pair<Int, Int>>>
