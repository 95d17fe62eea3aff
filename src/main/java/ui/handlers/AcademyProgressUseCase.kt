package ui.handlers

import an.Single2

import pads.loops.dj.make.music.beat.common.entity.SamplePack

/**
 * Both Int values for a pack arrive together in one result.
 */
interface AcademyProgressUseCase :
    Handler2<SamplePack, Single2<Pair<Int, Int>>>
