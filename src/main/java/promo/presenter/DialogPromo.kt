/*
 * Shows a dialog built by a subclass on the given activity and ties the dialog to that activity's
 * visibility. Application-wide lifecycle callbacks hide the dialog on any pause. They show it
 * again when an activity of the same class resumes, unless it was closed on purpose. Resuming an
 * activity of a different class stops the tracking. The close methods dismiss the dialog,
 * unregister the callbacks, then report the outcome.
 */
package promo.presenter

import android.app.Activity
import android.app.Application
import android.app.Dialog
import androidx.appcompat.app.AlertDialog
import app.activity.ActivityLifecycleAdapter
import app.utils.isTrue
import promo.config.PromoConfig

internal abstract class DialogPromo<out T : PromoConfig>(
    config: T,
    relatedCampaignId: String,
) : BasePromo<T>(config, relatedCampaignId) {

    private var dialog: Dialog? = null
    private var activityClass: Class<out Activity?>? = null
    private var application: Application? = null
    private val lifecycleCallbacks: DialogLifecycleCallbacks
    /**
     * True after an intentional close, and false while the dialog is shown or hidden by a pause;
     * resume re-shows the dialog only when this is false.
     */
    private var dismissedIntentionally = true

    init {
        lifecycleCallbacks = DialogLifecycleCallbacks()
    }

    fun closeDialogWithCancelAction() {
        dismissAndUnregister()
        notifyCanceled()
        notifyDismissed()
    }

    fun closeDialogWithClickAction() {
        dismissAndUnregister()
        notifyClicked()
        notifyDismissed()
    }

    private fun dismissAndUnregister() {
        dismissDialog(true)
        unregisterLifecycle()
    }

    abstract fun createDialogBuilder(activity: Activity): AlertDialog.Builder

    private fun dismissDialog(intentionally: Boolean) {
        dismissedIntentionally = intentionally
        dialog?.dismiss()
    }

    private fun registerLifecycle() {
        // Removing first keeps repeated show calls from registering the callbacks twice.
        unregisterLifecycle()
        application?.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    private fun showDialog() {
        dismissedIntentionally = false
        dialog?.show()
    }

    private fun unregisterLifecycle() {
        application?.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    override fun show(activity: Activity) {
        this.application = activity.application
        activityClass = activity.javaClass
        dialog = createDialogBuilder(activity).create()
        showDialog()
        registerLifecycle()
    }

    private inner class DialogLifecycleCallbacks : ActivityLifecycleAdapter() {

        private fun isCurrentActivity(activity: Activity): Boolean {
            // Compared by class, so any instance of the host's activity class counts.
            return activityClass?.equals(activity.javaClass).isTrue
        }

        /**
         * Runs for every activity's pause, not only the host's.
         */
        override fun onActivityPaused(activity: Activity) {
            // Not an intentional dismissal: resuming the same activity shows the dialog again.
            dismissDialog(false)
        }

        override fun onActivityResumed(activity: Activity) {
            if (isCurrentActivity(activity)) {
                // Example: the host pauses, so the flag becomes false; the host resumes and the
                // dialog reappears. After closeDialogWithClickAction the flag is true and the
                // callbacks are gone.
                if (!dismissedIntentionally) showDialog()
            } else {
                unregisterLifecycle()
            }
        }
    }
}
