/*
 * Derives one app-wide create/start/stop/destroy stream from a host activity together with all
 * other activities. register records the host class and feeds the host's own lifecycle into one
 * relay through an annotated observer. Other activities' events arrive through application
 * callbacks and feed a second relay. lifecycleEvents recombines the latest value of each relay
 * whenever either changes and maps the pair to a result. It drops the ON_ANY placeholder and
 * suppresses repeats. Nothing is forwarded from other activities until register has set the host
 * class.
 */
package pads.loops.dj.make.music.beat.common.rx

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.rxkotlin.Observables

class ApplicationLifecycleEvents {
    private val events = BehaviorRelay.create<Lifecycle.Event>()
    /**
     * Starts at ON_ANY, meaning no other activity has reported yet, so combineLatest can emit as
     * soon as the host sends its first event.
     */
    private val lastEvent = BehaviorRelay.createDefault<Lifecycle.Event>(Lifecycle.Event.ON_ANY)

    // Combines the host activity's events with the last event of the other activities.
    val lifecycleEvents = Observables.combineLatest(events, lastEvent)
        .map {
            // Example: the host is stopped while another activity starts, and the pair maps to
            // ON_START. When that activity stops, lastEvent becomes STOP and the unchanged host
            // STOP now yields ON_STOP. The app therefore reports stopped only once no activity is
            // visible.
            val newEvent = it.first
            val lastEvent = it.second
            when {
                newEvent.containsEvent(Lifecycle.Event.ON_CREATE) -> {
                    Lifecycle.Event.ON_CREATE
                }

                newEvent.containsEvent(Lifecycle.Event.ON_DESTROY) -> {
                    Lifecycle.Event.ON_DESTROY
                }

                // If another activity was last paused, stopped or destroyed, a host start falls
                // through to ON_ANY and is dropped.
                newEvent.containsEvent(Lifecycle.Event.ON_START) &&
                        lastEvent.containsEvent(
                            Lifecycle.Event.ON_ANY,
                            Lifecycle.Event.ON_CREATE,
                            Lifecycle.Event.ON_START,
                            Lifecycle.Event.ON_RESUME
                        ) -> {
                    Lifecycle.Event.ON_START
                }

                newEvent.containsEvent(Lifecycle.Event.ON_STOP) &&
                        lastEvent.containsEvent(
                            Lifecycle.Event.ON_ANY,
                            Lifecycle.Event.ON_STOP
                        ) -> {
                    Lifecycle.Event.ON_STOP
                }

                // A stopped host while another activity last started keeps the app at ON_START.
                // Any other last event gives the dropped placeholder.
                newEvent.containsEvent(Lifecycle.Event.ON_STOP) ->
                    if (lastEvent.containsEvent(Lifecycle.Event.ON_START))
                        Lifecycle.Event.ON_START
                    else
                        Lifecycle.Event.ON_ANY

                else -> {
                    // Host pause and resume end here and never reach subscribers.
                    Lifecycle.Event.ON_ANY
                }
            }
        }
        .filter { it != Lifecycle.Event.ON_ANY }
        .distinctUntilChanged()

    private fun Lifecycle.Event.containsEvent(vararg events: Lifecycle.Event): Boolean =
        events.any { event -> this == event }

    private var activityClass: Class<out Activity>? = null

    private val lifecycleObserver = object : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        private fun onCreate() {
            events.accept(Lifecycle.Event.ON_CREATE)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        private fun onDestroy() {
            events.accept(Lifecycle.Event.ON_DESTROY)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        private fun onPause() {
            events.accept(Lifecycle.Event.ON_PAUSE)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        private fun onResume() {
            events.accept(Lifecycle.Event.ON_RESUME)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        private fun onStart() {
            events.accept(Lifecycle.Event.ON_START)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        private fun onStop() {
            events.accept(Lifecycle.Event.ON_STOP)
        }
    }

    private val activityCallbacks = object : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            val thisActivityClass = activityClass
            // A null activityClass makes the comparison null rather than false, so nothing is
            // forwarded before register. Any instance of the host class is skipped as well.
            if (thisActivityClass?.isInstance(activity) == false) {
                lastEvent.accept(Lifecycle.Event.ON_CREATE)
            }
        }

        override fun onActivityStarted(activity: Activity) {
            val thisActivityClass = activityClass
            if (thisActivityClass?.isInstance(activity) == false) {
                lastEvent.accept(Lifecycle.Event.ON_START)
            }
        }

        override fun onActivityResumed(activity: Activity) {
            val thisActivityClass = activityClass
            if (thisActivityClass?.isInstance(activity) == false) {
                lastEvent.accept(Lifecycle.Event.ON_RESUME)
            }
        }

        override fun onActivityPaused(activity: Activity) {
            val thisActivityClass = activityClass
            if (thisActivityClass?.isInstance(activity) == false) {
                lastEvent.accept(Lifecycle.Event.ON_PAUSE)
            }
        }

        override fun onActivityStopped(activity: Activity) {
            val thisActivityClass = activityClass
            if (thisActivityClass?.isInstance(activity) == false) {
                lastEvent.accept(Lifecycle.Event.ON_STOP)
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            // Do nothing.
        }

        override fun onActivityDestroyed(activity: Activity) {
            val thisActivityClass = activityClass
            if (thisActivityClass?.isInstance(activity) == false) {
                lastEvent.accept(Lifecycle.Event.ON_DESTROY)
                // Resetting to ON_ANY after a destroy lets a stopped host emit ON_STOP through the
                // second STOP case. ON_DESTROY alone would map to the placeholder.
                lastEvent.accept(Lifecycle.Event.ON_ANY)
            }
        }
    }

    fun register(activity: AppCompatActivity) {
        activityClass = activity::class.java
        // Adding an observer replays the events up to the host's current state, so registering in
        // onCreate delivers ON_CREATE at once.
        activity.lifecycle.addObserver(lifecycleObserver)
        activity.application.registerActivityLifecycleCallbacks(activityCallbacks)
    }

    fun unregister(activity: AppCompatActivity) {
        activity.lifecycle.removeObserver(lifecycleObserver)
        activity.application.unregisterActivityLifecycleCallbacks(activityCallbacks)
    }
}
