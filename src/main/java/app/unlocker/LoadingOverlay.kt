/*
 * Shows a spinner over an activity's content view and, when blocking, makes the window ignore
 * touches until hidden. show inflates the spinner once and reuses it. Both show and hide post the
 * add or remove for later when the content view has a layout pending. All work goes through
 * runOnUiThread, which drops the action once the activity is finishing or gone. The no-ad and
 * no-connection cases show a one-button alert instead.
 */
package app.unlocker

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import ic.OverlayView
import pads.loops.dj.make.music.beat.R
import java.lang.ref.WeakReference

class LoadingOverlay(activity: Activity, private val mIsBlocking: Boolean) : OverlayView {

    private var activityRef = WeakReference(activity)
    /**
     * Null until the first show; afterwards the same inflated view is reattached on every show.
     */
    private var container: ViewGroup? = null

    override fun show() = runOnUiThread {
        // The flag is passed as both value and mask, so only that window bit changes.
        if (mIsBlocking) it.window.setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE)

        if (container == null) {
            // Inflating with no root drops the layout's own root params, so full-size params are
            // set on the next line.
            container = LayoutInflater.from(it).inflate(R.layout.layout_spinner, null, false) as ViewGroup
            container!!.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        }
        if (container!!.parent == null) {

            // while the content view is in layout, add on a later UI pass
            val findContentContainer = findContentContainer()
            if (findContentContainer != null && findContentContainer.isLayoutRequested) {
                findContentContainer.post {
                    // The parent is checked again because two show calls made before the post runs
                    // each queue an add, and adding an attached view throws.
                    if (container?.parent == null) findContentContainer()?.addView(container)
                }
            } else {
                findContentContainer?.addView(container)
            }

        }
        Unit
    }

    override fun hide() = runOnUiThread {
        if (container != null) {
            val findContentContainer = findContentContainer()
            if (findContentContainer != null && findContentContainer.isLayoutRequested) {
                findContentContainer.post { findContentContainer()?.removeView(container) }
            } else {
                findContentContainer?.removeView(container)
            }
        }

        // Touch is restored at once even when the removal itself is posted for later.
        if (mIsBlocking) it.window.clearFlags(FLAG_NOT_TOUCHABLE)
    }

    override fun showNoAd() = showMessage(R.string.ad_is_not_available)

    override fun showNoConnection() = showMessage(R.string.check_connection)

    private fun findContentContainer(): ViewGroup? {
        return activityRef.get()?.findViewById(android.R.id.content)
    }

    private fun runOnUiThread(action: (Activity) -> Unit) {
        val activity = activityRef.get()
        // The activity is read again inside the block because it may be collected between the
        // check and the run.
        if (activity != null && !activity.isFinishing) {
            activity.runOnUiThread {
                activityRef.get()?.let(action)
            }
        }
    }

    private fun showMessage(msg: Int) = runOnUiThread(MessageDialogAction(msg))

    /**
     * A class form of the action; the OK button has no listener and only closes the dialog.
     */
    class MessageDialogAction(private val message: Int) : (Activity) -> Unit {

        override fun invoke(activity: Activity) {
            AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.alert_dialog_ok, null)
                .create()
                .show()
        }
    }
}
