package analytics4

import android.app.Application
import analytics.common.handler.AndroidCommonEventHandler
import app.exitdialog.ExitDialogComponent
import io.reactivex.CompletableObserver as CompletionObserver

class PendingCompletionQueue(private val app: Application, private val androidCommonEventHandler: AndroidCommonEventHandler) :
    ExitDialogComponent {

    private val pending = mutableListOf<CompletionObserver>()
    private var completed: Boolean = false

    fun shutdown() {
        // Runs outside the lock, on the first call only: the handler refuses a second start (a
        // second activity). Observers that subscribe meanwhile are queued and completed below.
        if (!completed) androidCommonEventHandler.start(app, AndroidCommonEventHandler.Data(true))

        // Uses the same lock as subscribe, so each observer is either queued or completed at once,
        // never both.
        synchronized(this) {
            completed = true

            for (completion in pending) {
                completion.onComplete()
            }
            // A second shutdown call finds no observers to complete.
            pending.clear()
        }
    }

    // Completes at once after shutdown(), otherwise waits until it runs.
    override fun subscribe(co: CompletionObserver) {
        synchronized(this) {
            if (completed) {
                co.onComplete()
            } else {
                pending.add(co)
            }
        }
    }
}
