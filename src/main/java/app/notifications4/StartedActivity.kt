package app.notifications4

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.activity.ActivityLifecycleAdapter

/**
 * The activity of [activityClass] created after this is made: the one a notification click starts.
 * It is let go (and the watch ends) when that activity is destroyed.
 */
internal class StartedActivity(
    private val application: Application,
    private val activityClass: Class<*>
) : ActivityLifecycleAdapter() {

    var activity: Activity? = null
        private set

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activityClass.isInstance(activity)) {
            this.activity = activity
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity === this.activity) {
            this.activity = null
            application.unregisterActivityLifecycleCallbacks(this)
        }
    }
}
