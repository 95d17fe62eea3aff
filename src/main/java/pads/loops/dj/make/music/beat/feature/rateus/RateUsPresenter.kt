/*
 * Shows the rate-us prompt as an AlertDialog and reports each step to the listener: the display, a
 * like or dislike tap, and, after a like, whether the store page opened. onClosed runs on any
 * dismissal of the dialog.
 */
package pads.loops.dj.make.music.beat.feature.rateus

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import pads.loops.dj.make.music.beat.R
import rateus.RateUsListener
import rateus.RateUsPopup

/**
 * Shows the rate-us dialog on the activity. "Like" opens the app's store page for a review; "Don't
 * like" only closes it.
 */
class RateUsPresenter(private val activity: FragmentActivity) : RateUsPopup {

    override fun show(listener: RateUsListener, onClosed: () -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.rate_us_title)
            .setMessage(R.string.rate_us_message)
            .setPositiveButton(R.string.rate_us_like) { _, _ ->
                listener.onRateUsLikeTapped()
                openStorePage(listener)
            }
            .setNegativeButton(R.string.rate_us_dont_like) { _, _ -> listener.onRateUsDontLikeTapped() }
            .setOnDismissListener { onClosed() }
            .show()
        // Reported once show() has returned, so this event comes before any tap on the dialog.
        listener.onRateUsPopupShown()
    }

    private fun openStorePage(listener: RateUsListener) {
        // The page's id parameter is the running app's package name.
        val page = Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}")
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, page))
            listener.onNativeRateUsShown()
        } catch (e: ActivityNotFoundException) {
            listener.onNativeRateUsErrorShown()
        }
    }
}
