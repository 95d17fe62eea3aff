package app.imageloading

import io.reactivex.Single
import pads.loops.dj.make.music.beat.common.entity.StartUpData

interface StartUpDataStore {

    fun getStartUpData(): Single<StartUpData>
    /**
     * Accepts null, while reads always yield a non-null StartUpData.
     */
    fun setStartUpData(startUpData: StartUpData?)
}
