/*
 * Shows a promo through a separate activity and turns that activity's result into promo callbacks.
 * show saves the host's application, component and a weak reference, then registers app-wide
 * lifecycle callbacks and a result listener on the host. The lifecycle callbacks move the result
 * listener onto any new instance of the same host component, and remove it when an instance is
 * destroyed. The first result that carries the subclass's request code and data reports the
 * outcome and unregisters both listeners. Subclasses call super.show before launching so the
 * listeners are already in place.
 */
package promo.presenter

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import app.activity.ActivityLifecycleAdapter
import app.activity.ActivityResultSource
import app.utils.isTrue
import java.lang.ref.WeakReference
import promo.config.PromoConfig

internal abstract class ActivityPromo<out T : PromoConfig>(
    config: T,
    relatedCampaignId: String
) : BasePromo<T>(config, relatedCampaignId) {
    /**
     * Request code that the result listener filters on; each subclass supplies its own.
     */
    abstract fun getRequestCode(): Int

    private var application: Application? = null
    private var componentName: ComponentName? = null
    /**
     * Held weakly so the promo does not keep a destroyed host alive.
     */
    private var activityRef: WeakReference<ActivityResultSource>? = null

    private val lifecycleCallbacks: ActivityLifecycleAdapter = ActivityLifecycleCallbacks()
    private val resultListener: ActivityResultListener = ActivityResultListener()

    @MainThread
    private fun registerLifecycle(application: Application) {
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    @MainThread
    private fun registerResultListener(activity: ActivityResultSource) {
        activity.registerListener(resultListener)
    }

    @MainThread
    private fun matchesComponent(activity: Activity): Boolean {
        return componentName?.equals(activity.componentName).isTrue
    }

    @MainThread
    private fun unregisterLifecycle(application: Application) {
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    @MainThread
    private fun unregisterResultListener(activity: ActivityResultSource) {
        activity.unregisterListener(resultListener)
    }

    @CallSuper
    override fun show(activity: Activity) {
        // A host that cannot deliver activity results gets no listeners at all.
        if (activity !is ActivityResultSource) return
        application = activity.application
        componentName = activity.componentName
        activityRef = WeakReference<ActivityResultSource>(activity)
        registerLifecycle(activity.application)
        registerResultListener(activity)
    }

    private inner class ActivityResultListener : ActivityResultSource.ActivityResultListener {
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
            // Other request codes, or results without data, are ignored and leave both listeners
            // registered.
            if (requestCode != getRequestCode() || data == null) return false
            // Exit type reported by the promo activity
            when (data.getIntExtra("PromoActivity.Result", -1)) {
                0 -> {
                    notifyCanceled()
                    notifyDismissed()
                }
                4541 -> {
                    notifyClicked()
                    notifyDismissed()
                }
                5567 -> {
                    notifyFailed()
                }
            }
            // Any matching result ends tracking here, even an unrecognised exit value such as the
            // default -1.
            activityRef?.get()?.let {
                unregisterResultListener(it)
            }
            application?.let {
                unregisterLifecycle(it)
            }
            return true
        }
    }

    private inner class ActivityLifecycleCallbacks : ActivityLifecycleAdapter() {
        @MainThread
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Matching by component lets a recreated instance of the host receive the pending
            // result.
            if (activity !is ActivityResultSource || !matchesComponent(activity)) return
            activityRef = WeakReference<ActivityResultSource>(activity)
            registerResultListener(activity)
        }

        @MainThread
        override fun onActivityDestroyed(activity: Activity) {
            if (activity !is ActivityResultSource || !matchesComponent(activity)) return
            unregisterResultListener(activity)
        }
    }
}
