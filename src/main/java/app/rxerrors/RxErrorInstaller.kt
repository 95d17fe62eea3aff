package app.rxerrors

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import java.io.IOException
import java.net.SocketException

/**
 * Installs a global Rx error handler. Every error is reported, then logged or passed
 * to the thread's uncaught exception handler depending on its type.
 */
internal object RxErrorInstaller {

    /**
     * Each error passed to this handler is first reported, then logged or rethrown to the thread's
     * handler according to its type.
     */
    fun install() {
        RxJavaPlugins.setErrorHandler { e ->
            // report the exception
            FirebaseCrashlytics.getInstance().recordException(e)

            // Branches are checked top to bottom. For UndeliverableException only its cause is logged, and that cause
            // may be null. The NullPointerException, IllegalArgumentException and
            // IllegalStateException branches do nothing when the current thread has no uncaught
            // exception handler.
            when (e) {
                is UndeliverableException ->
                    Log.w(TAG, "Undeliverable exception received, not sure what to do", e.cause)
                is IOException, is SocketException ->
                    Log.w(TAG, "RxJava exception: " + e.message)
                is InterruptedException ->
                    Log.d(TAG, "RxJava exception: " + e.message)
                is NullPointerException, is IllegalArgumentException ->
                    Thread.currentThread().uncaughtExceptionHandler?.uncaughtException(Thread.currentThread(), e)
                is IllegalStateException ->
                    Thread.currentThread().uncaughtExceptionHandler?.uncaughtException(Thread.currentThread(), e)
                else -> Log.e(TAG, null, e)
            }
        }
    }

    private const val TAG = "RxErrorHelper"
}
