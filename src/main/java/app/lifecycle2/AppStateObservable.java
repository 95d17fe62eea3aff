/*
 * Produces an RxJava stream of the app's foreground or background state. One AppStateMonitor is
 * built per AppStateObservable and shared by every subscription to it. Subscribing makes the
 * emitter the monitor's listener and registers activity, memory-trim and screen on/off callbacks;
 * disposing unregisters them and clears the listener. Activity starts and screen-on move the state
 * to FOREGROUND, while UI-hidden trim levels and screen-off move it to BACKGROUND, and each change
 * is pushed to the listener.
 */
package app.lifecycle2;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.android.MainThreadDisposable;

import logging.Logger;

import app.promos.AppState;

import app.activity.ActivityLifecycleAdapter;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Source of application foreground / background state changes.
 */
public class AppStateObservable implements ObservableOnSubscribe<AppState> {
    public AppStateMonitor monitor;

    public AppStateObservable(Application application, Logger logger) {
        monitor = new AppStateMonitor(application, logger);
    }

    public static Observable<AppState> create(Application application, Logger logger) {
        // All subscribers share the single monitor, and setListener keeps only the newest emitter.
        return Observable.create(new AppStateObservable(application, logger));
    }

    @Override
    public void subscribe(ObservableEmitter<AppState> e) throws Exception {
        // The listener is set before registering, so callbacks fired right after registration
        // already reach the emitter.
        monitor.setListener(e);
        monitor.register();
        // Teardown unregisters the callbacks before clearing the listener, and runs on the main
        // thread.
        e.setDisposable(new MainThreadDisposable() {
            @Override
            protected void onDispose() {
                monitor.unregister();
                monitor.setListener(null);
            }
        });
    }

    public class AppStateMonitor {
        @NonNull
        public final Application application;
        @NonNull
        public final AppLifecycleCallbacks lifecycleCallbacks = new AppLifecycleCallbacks();
        @NonNull
        public final ComponentCallbacks2 componentCallbacks = new MemoryCallbacks();
        @NonNull
        public final BroadcastReceiver screenReceiver = new ScreenReceiver();
        /**
         * Stays true until the first activity start after construction; compareAndSet flips it
         * exactly once, even across later subscriptions.
         */
        @NonNull
        public final AtomicBoolean firstLaunch = new AtomicBoolean(true);
        /**
         * Number of activities currently started, as seen since register().
         */
        private int startedActivities;
        /**
         * Starting as BACKGROUND means the first activity start switches to FOREGROUND and emits
         * it.
         */
        @NonNull
        public AppState state = AppState.BACKGROUND;

        /**
         * Null between subscriptions, so every emit checks it first.
         */
        public Emitter<? super AppState> listener;
        @NonNull
        public final Logger logger;

        public final boolean isBackground() {
            return state == AppState.BACKGROUND;
        }

        public final boolean isForeground() {
            return state == AppState.FOREGROUND;
        }

        /**
         * Sets and emits unconditionally; the callers check the current state first, so repeated
         * calls would emit duplicates.
         */
        public final void onEnterBackground() {
            logger.d("AppStateMonitor", "onAppDidEnterBackground");
            state = AppState.BACKGROUND;
            if (listener != null) {
                listener.onNext(state);
            }
        }

        public final void onEnterForeground() {
            logger.d("AppStateMonitor", "onAppDidEnterForeground");
            state = AppState.FOREGROUND;
            if (listener != null) {
                listener.onNext(state);
            }
        }

        public void setListener(Emitter<? super AppState> listener) {
            this.listener = listener;
        }

        /**
         * Registers with the system for monitoring various application state events.
         */
        public void register() {
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            application.registerComponentCallbacks(componentCallbacks);

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            // Screen on/off broadcasts reach only receivers registered at runtime like this one.
            application.registerReceiver(screenReceiver, filter);
        }

        /**
         * Unregisters handlers and receivers registered in {@link #register()}
         */
        public void unregister() {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            application.unregisterComponentCallbacks(componentCallbacks);
            // Must follow a matching register call, since unregisterReceiver throws
            // IllegalArgumentException for a receiver that is not registered.
            application.unregisterReceiver(screenReceiver);
        }

        /**
         * To check application state.
         *
         * @param application application
         */
        public AppStateMonitor(Application application, Logger logger) {
            this.application = application;
            this.logger = logger;
        }


        /**
         * Moves the app to the foreground on the first activity start, or when it was in the background.
         */
        public class AppLifecycleCallbacks extends ActivityLifecycleAdapter {
            @Override
            public void onActivityStarted(Activity activity) {
                logger.d("AppStateMonitor", "onActivityStarted");
                // The count is raised before the state check, so ScreenReceiver can see that an
                // activity is started.
                startedActivities++;
                // The first start always emits FOREGROUND; later starts emit only from BACKGROUND,
                // so a second activity starting while in the foreground emits nothing.
                if (firstLaunch.compareAndSet(true, false)) {
                    onEnterForeground();
                } else {
                    logger.d("AppStateMonitor", "activityStarted, notFirstLaunch");
                    if (isBackground()) {
                        onEnterForeground();
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                logger.d("AppStateMonitor", "onActivityStopped");
                // Keeps the count from going negative when a stop arrives for an activity started
                // before register. Stopping every activity does not by itself move the state to
                // BACKGROUND.
                if (startedActivities > 0) {
                    startedActivities--;
                }
            }
        }

        /**
         * Moves the app to the background when the trim level shows its UI is hidden.
         */
        public class MemoryCallbacks implements ComponentCallbacks2 {
            @Override
            public void onTrimMemory(int level) {
                logger.d("AppStateMonitor", "onTrimMemory");
                // Any level at or above TRIM_MEMORY_UI_HIDDEN counts, including the higher
                // background and complete levels. Example: UI_HIDDEN while in the foreground emits
                // BACKGROUND, while a running-critical level below it changes nothing.
                if ((level >= TRIM_MEMORY_UI_HIDDEN) && isForeground()) {
                    onEnterBackground();
                }
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
            }
        }

        /**
         * Switches the app state on screen off / screen on broadcasts.
         */
        public class ScreenReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Screen off goes to background only from foreground. Screen on returns to
                // foreground from background only while an activity of the app is started.
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    logger.d("AppStateMonitor", "onReceive screenOff");
                    if (isForeground()) {
                        onEnterBackground();
                    }
                } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    logger.d("AppStateMonitor", "onReceive screenOn");
                    // Example: activity A is started (count 1), the screen goes off (BACKGROUND),
                    // and the screen comes on, so with count 1 the state returns to FOREGROUND;
                    // with count 0 it would stay in BACKGROUND.
                    if (isBackground() && startedActivities > 0) {
                        onEnterForeground();
                    }
                }
            }
        }
    }
}
