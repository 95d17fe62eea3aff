package scheduler

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The scheduler of the main (UI) thread.
 */
object MainSchedulerProvider {

    fun scheduler(): Scheduler = AndroidSchedulers.mainThread()
}
