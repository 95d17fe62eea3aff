/*
 * Gives empty bodies for the started, paused, stopped and save-state callbacks, so a subclass must
 * only implement the created, resumed and destroyed ones.
 */
package app.gdpr

import android.app.Activity
import android.app.Application
import android.os.Bundle

internal abstract class ActivityLifecycleAdapter : Application.ActivityLifecycleCallbacks {

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

}
