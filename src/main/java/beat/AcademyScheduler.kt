/*
 * Provides an RxJava Scheduler backed by a single thread named AcademyScheduler that runs at
 * maximum priority. The Scheduler is created lazily on first use, and closing the DI scope shuts
 * down both it and the executor.
 */
package beat

import org.kodein.di.bindings.ScopeCloseable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal class AcademyScheduler : ScopeCloseable {
    private val executor: ExecutorService =
        Executors.newSingleThreadExecutor(this::newThread);
    public val scheduler: Scheduler by lazy {
        Schedulers.from(executor);
    }

    private fun newThread(runnable: Runnable): Thread {
        val thread = Thread(runnable, "AcademyScheduler");
        thread.priority = Thread.MAX_PRIORITY;
        return thread;
    }

    override fun close() {
        scheduler.shutdown();
        executor.shutdown();
    }
}
