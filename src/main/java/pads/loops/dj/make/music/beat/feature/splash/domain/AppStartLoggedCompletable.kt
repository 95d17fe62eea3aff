/*
 * A Completable that, on each subscription, subscribes the observer straight to the reporter's
 * appStartLogged, so it completes or fails just as that source does.
 */
package pads.loops.dj.make.music.beat.feature.splash.domain

import events.AppEventReporter
import io.reactivex.Completable
import io.reactivex.CompletableObserver

/**
 * Completes once the app's start is logged.
 */
class AppStartLoggedCompletable(private val appEventReporter: AppEventReporter) : Completable() {

    override fun subscribeActual(observer: CompletableObserver) {
        appEventReporter.appStartLogged.subscribe(observer)
    }
}
