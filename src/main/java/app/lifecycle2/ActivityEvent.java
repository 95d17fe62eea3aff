/*
 * Carries one activity lifecycle event with its kind, holding the activity only weakly so a kept
 * event does not stop the activity from being collected.
 */
package app.lifecycle2;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityEvent {

    public final WeakReference<Activity> activityRef;
    public final EventType type;

    public ActivityEvent(Activity activity, EventType type) {
        activityRef = new WeakReference<Activity>(activity);
        this.type = type;
    }

    public enum EventType {
        CREATED, RESUMED, PAUSED, DESTROYED
    }
}
