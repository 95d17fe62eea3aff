/*
 * Turns Application activity lifecycle callbacks into an RxJava stream of ActivityEvent values.
 * Each subscription builds its own emitter and registers it with the application. The observer
 * receives a main-thread disposable that unregisters that emitter. Only the created, resumed,
 * paused and destroyed callbacks produce events; the started, stopped and save-state callbacks are
 * ignored.
 */
package app.lifecycle2;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.android.MainThreadDisposable;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleObservable extends Observable<ActivityEvent> {
    public Application application;
    public LifecycleEventEmitter listener;

    public ActivityLifecycleObservable(Application application) {
        this.application = application;
    }

    /**
     * Each subscription to the returned observable registers a fresh set of callbacks, so two
     * subscribers get two registrations.
     */
    public static Observable<ActivityEvent> create(Application application) {
        return new ActivityLifecycleObservable(application);
    }

    @Override
    protected void subscribeActual(Observer<? super ActivityEvent> observer) {
        // The field keeps only the latest subscriber's emitter. The disposable below removes the
        // emitter created for this subscriber.
        final LifecycleEventEmitter emitter = new LifecycleEventEmitter(observer);
        listener = emitter;
        this.application.registerActivityLifecycleCallbacks(emitter);
        // MainThreadDisposable runs onDispose on the main thread, so unregistering happens there
        // even when dispose is called from another thread.
        observer.onSubscribe(new MainThreadDisposable() {
            @Override
            protected void onDispose() {
                application.unregisterActivityLifecycleCallbacks(emitter);
            }
        });
    }

    /**
     * Its own onDispose also unregisters it, but subscribeActual hands the observer a separate
     * disposable, so this path runs only when the emitter itself is disposed.
     */
    public final class LifecycleEventEmitter extends MainThreadDisposable implements Application.ActivityLifecycleCallbacks {
        public Observer<? super ActivityEvent> observer;

        public LifecycleEventEmitter(Observer<? super ActivityEvent> observer) {
            this.observer = observer;
        }

        @Override
        protected void onDispose() {
            application.unregisterActivityLifecycleCallbacks(this);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            // The observer is a public mutable field; if it has been cleared, the callback emits
            // nothing instead of throwing.
            if (observer != null) {
                observer.onNext(new ActivityEvent(activity, ActivityEvent.EventType.CREATED));
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (observer != null) {
                observer.onNext(new ActivityEvent(activity, ActivityEvent.EventType.RESUMED));
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (observer != null) {
                observer.onNext(new ActivityEvent(activity, ActivityEvent.EventType.PAUSED));
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (observer != null) {
                observer.onNext(new ActivityEvent(activity, ActivityEvent.EventType.DESTROYED));
            }
        }
    }
}
