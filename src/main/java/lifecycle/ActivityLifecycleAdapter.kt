/*
 * Supplies no-op paused, resumed and save-state callbacks, so subclasses must implement only the
 * created, started, stopped and destroyed ones.
 */
package lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

abstract class ActivityLifecycleAdapter : Application.ActivityLifecycleCallbacks {

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
}
