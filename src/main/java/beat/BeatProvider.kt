/*
 * Publishes interval ticks onto one shared subject, exposed read-only as beats. scheduleTempo
 * stores the bpm on the scheduler, startTicking reads that value to build a new interval, and
 * stopTicking or close disposes the running ticker; close also completes beats.
 */
package beat

import app.rx.logError
import app.rx.subscribeCompletableOrLog
import org.kodein.di.bindings.ScopeCloseable
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Emits beat ticks at the current tempo.
 */
class BeatProvider(scheduler: Scheduler) : ScopeCloseable {
    private val beatSubject: PublishSubject<Long>
    val beats: Observable<Long>

    private val scheduler: Scheduler = scheduler
    private var tempo: Int = 0
    private var subscription: Disposable = Disposables.disposed()

    init {
        beatSubject = PublishSubject.create()
        beats = beatSubject.hide()
    }

    override fun close() {
        subscription.dispose()
        beatSubject.onComplete()
    }

    /**
     * Schedule tempo for given bpm.
     * @param bpm bpm
     */
    fun scheduleTempo(bpm: Int) {
        // The assignment runs later on the scheduler, so only a startTicking call made after it
        // has executed sees the new tempo.
        Completable.fromAction { tempo = bpm }
            .subscribeOn(scheduler)
            .subscribeCompletableOrLog(onComplete = {})
    }

    /**
     * Ticks are beats. This starts ticking with the current tempo.
     */
    fun startTicking() {
        // This gives ten ticks per beat: at 120 bpm, 60,000,000,000 ns / 120 / 10 = 50,000,000 ns,
        // so one tick arrives every 50 ms.
        val ticker = Observable.interval(TimeUnit.MINUTES.toNanos(1) / tempo / 10, TimeUnit.NANOSECONDS, scheduler);
        // Disposing the old ticker first keeps a restart from feeding two intervals into the same
        // subject.
        subscription.dispose();
        subscription = ticker.subscribe(beatSubject::onNext, LogError);
    }

    fun stopTicking() {
        subscription.dispose();
    }

    /**
     * Logs ticker errors.
     */
    private object LogError : (Throwable) -> Unit {
        override fun invoke(t: Throwable) {
            logError(t, "Beat provider error");
        }
    }
}
