package channels

import app.imageloading.StartUpDataStore
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.Single
import pads.loops.dj.make.music.beat.common.entity.StartUpData

/**
 * Keeps the start-up data for the screens that notifications open. A read waits until data has
 * been set; setting null clears it, so the next read waits for new data.
 */
class NotificationChannels : StartUpDataStore {

    private class Holder(val data: StartUpData?)

    private val updates = BehaviorRelay.createDefault(Holder(null))

    override val data: Observable<StartUpData>
        get() = updates.filter { it.data != null }.map { it.data!! }

    override val startUpData: Single<StartUpData>
        get() = data.firstOrError()

    override fun setStartUpData(startUpData: StartUpData?) {
        updates.accept(Holder(startUpData))
    }
}
