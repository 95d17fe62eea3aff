package app.platform

import android.app.Activity
import android.view.WindowManager
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.subscribeBy
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class ScreenKeepAwake(
    activity: Activity
) {

    /**
     * Weak reference, so a pending timer does not keep the activity alive.
     */
    private val activityRef = WeakReference(activity)
    // Only manage the flag when the window does not already keep the screen on by itself
    private val keepScreenOn = (activity.window?.attributes?.flags ?: 0) and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
    /**
     * Starts disposed, so the first refresh's dispose does nothing.
     */
    private var disposable: Disposable = Disposables.disposed()

    fun refreshWakeLock() {
        // If the window had the flag at construction, this class never changes it.
        if (keepScreenOn.not()) {
            return
        }
        // Cancelling and restarting means the flag clears 40 seconds after the last refresh.
        disposable.dispose()
        disposable = scheduleFlagReset()
    }

    // Keeps the screen on for 40 seconds, then clears the flag again
    fun scheduleFlagReset(): Disposable {
        // Window flags are changed on the main thread when the timer fires.
        return Single.timer(40L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { activityRef.get()?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) }
            .subscribeBy(onSuccess = { activityRef.get()?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) })
    }


}
