/*
 * Implements the rate-us listener by logging one event with no parameters per callback. It covers
 * the in-app popup with its like and dislike taps, and the native prompt being shown or failing.
 */
package app.rateus

import analytics.Analyst
import rateus.RateUsListener

class RateUsAnalytics(
    private val analyst: Analyst
) : RateUsListener {

    override fun onRateUsPopupShown() {
        analyst.logBareEvent("rate_us_popup_show_rate_us")
    }

    override fun onRateUsLikeTapped() {
        analyst.logBareEvent("rate_us_popup_tap_like")
    }

    override fun onNativeRateUsShown() {
        analyst.logBareEvent("native_rate_us_show")
    }

    override fun onNativeRateUsErrorShown() {
        analyst.logBareEvent("native_rate_us_error_impression")
    }

    override fun onRateUsDontLikeTapped() {
        analyst.logBareEvent("rate_us_popup_tap_dont_like")
    }
}
