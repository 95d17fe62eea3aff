package schedulers

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The scheduler of the main (UI) thread, where promo activities are bound and results delivered.
 */
object MainSchedulerProvider {
    @JvmStatic
    fun get(): Scheduler = AndroidSchedulers.mainThread()

    @JvmStatic
    fun mainThread(): Scheduler = get()
}
