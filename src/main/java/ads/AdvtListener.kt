/*
 * Provides the callback set for ad events, with default implementations that only log. Logging is
 * off until setEnabled(true) is called, and subclasses override just the events they handle.
 */
package ads

import android.util.Log

abstract class AdvtListener() {
    private var logEnabled: Boolean = false

    open fun onAdClicked(advt: Advt) {
        log(advt, "onAdClicked")
    }

    open fun onAdRequest(advt: Advt) {
        log(advt, "onAdRequest")
    }

    open fun onAdLoaded(advt: Advt) {
        log(advt, "onAdLoaded")
    }

    open fun onAdStart(advt: Advt) {
        log(advt, "onAdStart")
    }

    open fun onAdFailedToLoad(advt: Advt, error: AdvtError) {
        log(advt, "onAdFailedToLoad, error: $error")
    }

    open fun onAdFailedToShow(advt: Advt, error: AdvtError) {
        log(advt, "onAdFailedToShow, error: $error")
    }

    open fun onAdOpened(advt: Advt) {
        log(advt, "onAdOpened")
    }

    open fun onAdClosed(advt: Advt) {
        log(advt, "onAdClosed")
    }

    open fun setEnabled(value: Boolean) {
        this.logEnabled = value
    }

    protected fun log(advt: Advt, message: String) {
        if (logEnabled) {
            // Each line is tagged "Ads" and starts with the runtime class's simple name, so
            // subclasses of Advt show their own names.
            Log.d("Ads", advt.javaClass.simpleName + " " + message)
        }
    }

    companion object
}
