/*
 * Uses a weak reference to one host activity to show the consent dialog, to dismiss it and
 * relaunch the host, and to open the web, privacy-settings and data-share screens. trackActivity
 * and onActivityDestroyed keep the reference current. Every other method reads it and does nothing
 * when it is null or its activity has been collected. Each action goes through runOnMainThread, so
 * a posted action reads the reference when it runs, not when it was requested.
 */
package app.gdpr

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.dradario.gdpr.android.WebActivity
import com.dradario.gdpr.android.confirmation.ConfirmationActivity
import com.dradario.gdpr.android.confirmation.DataShareConfirmationActivity
import com.dradario.gdpr.android.confirmation.PrivacySettingsActivity
import com.dradario.gdpr.android.confirmation.PrivacySettingsWithContactActivity
import com.dradario.gdpr.android.dialog.ConsentDialog
import app.gdpr.ui.GdprDialogArgs
import app.consent.ConsentDialogConfig
import java.lang.ref.WeakReference

internal class ConsentDialogController {

    /**
     * Created on first use, which happens only when an action arrives off the main thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Weak so the controller never keeps an activity alive; null until trackActivity accepts one,
     * and null again once that activity is destroyed.
     */
    private var activityRef: WeakReference<FragmentActivity>? = null

    fun trackActivity(activity: FragmentActivity) {
        val isCurrentActivity = (activity == activityRef?.get())
        // Activities of type ConfirmationActivity or WebActivity are never tracked, so while one
        // is open the earlier activity stays the host.
        if (!isCurrentActivity && activity !is ConfirmationActivity && activity !is WebActivity) {
            activityRef = WeakReference(activity)
        }
    }

    fun onActivityDestroyed(activity: FragmentActivity) {
        // Only the tracked activity clears the reference; destroying any other activity leaves it
        // as is.
        if (activity == activityRef?.get()) {
            activityRef = null
        }
    }

    fun showConsentDialog(params: DialogParams, consentResult: ConsentDialogConfig, themeRes: Int) {
        runOnMainThread {
            val customDialogParams = params.getCustomDialogParams()
            val accessMode = params.getAccessMode()
            val dialogType = consentResult.dialogType
            val appName = params.getAppName()
            val minAge = consentResult.minAge
            val appLegalInfo = params.getAppLegalInfo()

            val dialogArgs = GdprDialogArgs(
                customDialogParams,
                dialogType,
                appName,
                minAge,
                themeRes,
                appLegalInfo,
                accessMode
            )
            // The args are built even when no activity is tracked; they are then dropped and no
            // dialog appears.
            val activity = activityRef?.get()
            if (activity != null) {
                ConsentDialog.show(activity, dialogArgs)
            }
        }
    }

    fun dismissConsentDialogs() {
        runOnMainThread {
            // Only top-level fragments of the support fragment manager are checked;
            // dismissAllowingStateLoss lets the dismissal go through even after the activity saved
            // its state.
            activityRef?.get()
                ?.supportFragmentManager
                ?.fragments
                ?.filterIsInstance<ConsentDialog>()
                ?.forEach { consentDialog -> (consentDialog as? DialogFragment)?.dismissAllowingStateLoss() }

            // relaunch the tracked activity on top of the stack
            activityRef?.get()?.run {
                // Targets the activity's own runtime class; FLAG_ACTIVITY_CLEAR_TOP clears the
                // activities above an existing instance in the task, and the extra tells it that
                // it was reopened after the consent dialogs closed.
                val newActivityIntent =
                    Intent(this, this::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        putExtra("extra_closed_from_consent", true)
                    }
                startActivity(newActivityIntent)
            }
        }
    }

    fun openWebPage(title: String, url: String, screenOrientation: ScreenOrientation) {
        runOnMainThread {
            try {
                activityRef?.get()?.run {
                    startActivity(WebActivity.newIntent(this, title, url, screenOrientation))
                }
            } catch (ex: ActivityNotFoundException) {
                ex.printStackTrace()
            }
        }
    }

    fun openPrivacySettings(
        withContact: Boolean,
        privacySettingsRequestCode: Int,
        screenOrientation: ScreenOrientation
    ) {
        runOnMainThread {
            activityRef?.get()?.let {
                // withContact alone picks the screen; both screens get the same request code and
                // orientation.
                when {
                    withContact -> {
                        PrivacySettingsWithContactActivity.start(
                            it,
                            privacySettingsRequestCode,
                            screenOrientation
                        )
                    }
                    else -> {
                        PrivacySettingsActivity.start(
                            it,
                            privacySettingsRequestCode,
                            screenOrientation
                        )
                    }
                }
            }
        }
    }

    fun openDataShareConfirmation(requestCode: Int, screenOrientation: ScreenOrientation) {
        runOnMainThread {
            activityRef?.get()?.let { DataShareConfirmationActivity.start(it, requestCode, screenOrientation) }
        }
    }

    private fun runOnMainThread(action: () -> Unit) {
        // On the main thread the action finishes before this returns; otherwise it is queued and
        // may run after the tracked activity has changed.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            action.invoke()
        } else {
            mainHandler.post(MainThreadRunnable(action))
        }
    }
}
