package app.imageloading

import io.reactivex.Observable
import io.reactivex.Single
import pads.loops.dj.make.music.beat.common.entity.StartUpData

interface StartUpDataStore {

    val startUpData: Single<StartUpData>
    /** Each start-up data set from now on, beginning with the current one. */
    val data: Observable<StartUpData>
    /**
     * Accepts null, while reads always yield a non-null StartUpData.
     */
    fun setStartUpData(startUpData: StartUpData?)
}
