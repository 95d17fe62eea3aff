package events

import analytics2.EventLogger
import android.app.Application
import io.reactivex.Completable

/**
 * Logs the app's start once per process; [appStartLogged] completes once that event is logged.
 */
class AppEventReporter(private val app: Application, private val eventLogger: EventLogger) {

    val appStartLogged: Completable = Completable.fromAction {
        eventLogger.logEventNoParams("app_start")
    }.cache()
}
